package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.callalio.gkbb.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the audio details from the server; type 1 marks them as fresh, so the page caches them.
 */
class AudioPlayResponseListener implements Response.Listener<String> {
    final AudioPlayAty activity;
    final boolean isPlay;

    AudioPlayResponseListener(AudioPlayAty activity, boolean isPlay) {
        this.activity = activity;
        this.isPlay = isPlay;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("AudioPlayAty", "audio info:" + response);
        try {
            activity.parseAudioInfo(toObject(response), 1, isPlay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is one object; a one-element array is unwrapped.
     */
    static JSONObject toObject(String response) throws JSONException {
        String text = response == null ? "" : response.trim();
        if (text.startsWith("[")) {
            JSONArray array = new JSONArray(text);
            return array.length() > 0 ? array.getJSONObject(0) : null;
        }
        return new JSONObject(text);
    }
}
