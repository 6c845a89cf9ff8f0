/*
 * Logs the recommend reply and passes it to the fragment's parseRecommendJson with flag 1.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.callalio.gkbb.utils.Logger;

import org.json.JSONException;

/**
 * Fills the recommended strip from the reply of SortRequest.
 */
class SortSuccessListener implements Response.Listener<String> {
    final AudioRecommendFrag fragment;

    SortSuccessListener(AudioRecommendFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("AudioRecommendFrag", "recommend:" + response);
        try {
            // A JSONException is only printed here; unlike the album-list reply, no loading state
            // is cleared.
            fragment.parseRecommendJson(response, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
