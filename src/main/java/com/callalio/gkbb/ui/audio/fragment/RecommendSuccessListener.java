/*
 * Logs the raw album-list reply, then hands it to the fragment's parseAlbumJson with flag 1.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.callalio.gkbb.utils.Logger;

import org.json.JSONException;

/**
 * Fills the album list from the reply of RecommendRequest.
 */
class RecommendSuccessListener implements Response.Listener<String> {
    final AudioRecommendFrag fragment;

    RecommendSuccessListener(AudioRecommendFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("AudioRecommendFrag", "album list:" + response);
        try {
            // On a JSONException the spinner is hidden here, because the parse did not complete;
            // other exception types are not caught.
            fragment.parseAlbumJson(response, 1);
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.hideLoading();
        }
    }
}
