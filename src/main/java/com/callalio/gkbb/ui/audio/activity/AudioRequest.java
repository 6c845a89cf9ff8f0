/*
 * Supplies the POST parameters of the audio details request: the default user id, the screen
 * width, the device model, and the screen's audio id and audio file id.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * POST for one audio's details. The ids are read from the page when the body is built.
 */
class AudioRequest extends AuthStringRequest {
    final AudioPlayAty activity;

    AudioRequest(AudioPlayAty activity, int method, String url, Response.Listener<String> listener,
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
        // Null ids are sent as empty strings, so both fields are always present in the body.
        params.put("audioID", activity.audioId == null ? "" : activity.audioId);
        params.put("audioFileID", activity.audioFileId == null ? "" : activity.audioFileId);
        return params;
    }
}
