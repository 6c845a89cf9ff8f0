/*
 * Volley error callback for PlaylistManager's favourites request; it only prints the stack trace
 * and does not touch the playlist.
 */
package com.callalio.gkbb.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FavouriteErrorListener implements Response.ErrorListener {

    PlaylistManager manager;

    FavouriteErrorListener(PlaylistManager m) {
        manager = m;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }

}
