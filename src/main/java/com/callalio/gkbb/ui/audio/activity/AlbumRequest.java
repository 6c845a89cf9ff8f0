/*
 * Supplies the POST parameters of the album request: the default user id, device details and the
 * screen's current audio id. It always asks for page 1, with the screen's pageSize as the page
 * length.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * POST for an album and its episodes. One page of pageSize (1000) entries brings the whole
 * album; the screen pages through it itself.
 */
class AlbumRequest extends AuthStringRequest {
    final SpecialAlbumAty activity;

    AlbumRequest(SpecialAlbumAty activity, int method, String url, Response.Listener<String> listener,
                 Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", PrefsHelper.getDefaultUserId());
        // The version field carries the screen width in pixels, not an application version.
        params.put("version", DeviceUtil.getScreenWidth() + "");
        params.put("PhoneModel", DeviceUtil.getDeviceModel());
        // A null audio id is sent as an empty string, so the parameter is always present in the
        // body.
        params.put("audioID", activity.audioId == null ? "" : activity.audioId);
        params.put("pageIndex", "1");
        params.put("pageSize", activity.pageSize + "");
        return params;
    }
}
