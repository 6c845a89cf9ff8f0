/*
 * Success callback of the album request. It passes the raw reply to the screen's parser with the
 * value 1. If the text is not valid JSON, it logs the reply and closes the loading dialog through
 * AlbumInfoErrorListener.stopLoading.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.callalio.gkbb.utils.Logger;

import org.json.JSONException;

/**
 * Shows the album from the server.
 */
class AlbumInfoResponseListener implements Response.Listener<String> {
    final SpecialAlbumAty activity;

    AlbumInfoResponseListener(SpecialAlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            activity.parseSpecialData(response, 1);
        } catch (JSONException e) {
            Logger.error("SpecialAlbumAty", "album reply is not JSON:" + response);
            AlbumInfoErrorListener.stopLoading(activity);
        }
    }
}
