package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.utils.Logger;

/**
 * A cover that fails to download leaves the current one in place.
 */
class AudioCoverErrorListener implements Response.ErrorListener {
    final AudioPlayAty activity;
    final String url;

    AudioCoverErrorListener(AudioPlayAty activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("AudioPlayAty", "cover failed:" + url);
    }
}
