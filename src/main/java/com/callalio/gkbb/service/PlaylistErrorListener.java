package com.callalio.gkbb.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.utils.Logger;

/**
 * A play that could not be counted is only logged.
 */
class PlaylistErrorListener implements Response.ErrorListener {
    final AudioService service;

    PlaylistErrorListener(AudioService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("AudioService", "play counter failed:" + error);
    }
}
