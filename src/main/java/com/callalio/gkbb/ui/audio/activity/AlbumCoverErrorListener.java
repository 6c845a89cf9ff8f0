/*
 * Error callback for the album cover download on the album screen. It only logs the Volley error
 * under the screen's tag and changes no view.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.utils.Logger;

/**
 * Without a cover the header keeps its default picture.
 */
class AlbumCoverErrorListener implements Response.ErrorListener {
    final SpecialAlbumAty activity;

    AlbumCoverErrorListener(SpecialAlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("SpecialAlbumAty", "cover failed:" + error);
    }
}
