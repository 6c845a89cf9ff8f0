/*
 * Volley request behind reportMobileType: an AuthStringRequest whose parameters carry the default
 * user id, the screen width as version and the device model, all read fresh on each call.
 */
package com.callalio.gkbb.utils;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;

import java.util.HashMap;
import java.util.Map;

final class ParamsRequest extends AuthStringRequest {
    ParamsRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() {
        HashMap params = new HashMap();
        params.put("userID", PrefsHelper.getDefaultUserId());
        params.put("version", DeviceUtil.getScreenWidth() + "");
        params.put("phoneModel", DeviceUtil.getDeviceModel());
        return params;
    }
}
