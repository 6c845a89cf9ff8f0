/*
 * Logs the play-count reply at debug level and changes no service state.
 */
package com.callalio.gkbb.service;

import com.android.volley.Response;
import com.callalio.gkbb.utils.Logger;

/**
 * Reply of the play counter; nothing depends on it.
 */
class PlaylistResponseListener implements Response.Listener<String> {
    final AudioService service;

    PlaylistResponseListener(AudioService service) {
        this.service = service;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("AudioService", "play counted:" + response);
    }
}
