/*
 * Hands the raw response string to PlaylistManager.parseAndStore. A JSONException from it is only
 * printed and is not passed on to any listener.
 */
package com.callalio.gkbb.utils;

import com.android.volley.Response;

import org.json.JSONException;

/**
 * Stores and publishes the playlist from the server.
 */
class PlaylistResponseListener implements Response.Listener<String> {
    final PlaylistManager manager;

    PlaylistResponseListener(PlaylistManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        try {
            manager.parseAndStore(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
