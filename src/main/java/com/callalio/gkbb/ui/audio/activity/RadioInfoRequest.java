/*
 * Category request for the radio screen; unlike the album request, it builds its own parameter map
 * with the default user id, the screen width and the device model.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取电台分类信息的请求
 */
class RadioInfoRequest extends AuthStringRequest {
    final IntimateRadioAty owner;

    RadioInfoRequest(IntimateRadioAty owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", PrefsHelper.getDefaultUserId());
        // The version field carries the screen width from DeviceUtil, formatted as a string.
        params.put("version", "" + DeviceUtil.getScreenWidth());
        params.put("PhoneModel", DeviceUtil.getDeviceModel());
        return params;
    }
}
