/*
 * Builds the Volley request that asks the server for the playlist tied to the audio now playing.
 * The form params come from getParams: the stored default user id, device details and
 * AppConfig.currentPlayAudioId. The caller supplies the method, url and both listeners, which are
 * handed straight to the superclass.
 */
package com.callalio.gkbb.utils;

import com.android.volley.Response;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.network.AuthStringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST for the episodes that belong with the audio now playing (AppConfig.currentPlayAudioId holds
 * its audio id).
 */
class PlaylistRequest extends AuthStringRequest {
    final PlaylistManager manager;

    PlaylistRequest(PlaylistManager manager, int method, String url, Response.Listener<String> listener,
                    Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.manager = manager;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", PrefsHelper.getDefaultUserId());
        params.put("version", DeviceUtil.getScreenWidth() + "");
        params.put("PhoneModel", DeviceUtil.getDeviceModel());
        // A null audio id is sent as an empty value rather than left out, so the audioID key is
        // always in the body.
        params.put("audioID", AppConfig.currentPlayAudioId == null ? "" : AppConfig.currentPlayAudioId);
        return params;
    }
}
