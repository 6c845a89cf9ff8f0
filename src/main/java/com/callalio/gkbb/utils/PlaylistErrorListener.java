package com.callalio.gkbb.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Only logs the error; the playlist is left unchanged and no event is published.
 */
class PlaylistErrorListener implements Response.ErrorListener {
    final PlaylistManager manager;

    PlaylistErrorListener(PlaylistManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("PlaylistManager", "playlist request failed:" + error);
    }
}
