/*
 * Volley POST for sendData: a string request built on AuthStringRequest that adds the item id and
 * type to the usual user, width and model parameters.
 */
package com.callalio.gkbb.utils;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;

import java.util.HashMap;
import java.util.Map;

final class DataPostRequest extends AuthStringRequest {
    final String dataId;
    final String type;

    DataPostRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String dataId, String type) {
        super(method, url, listener, errorListener);
        this.dataId = dataId;
        this.type = type;
    }

    /**
     * Built on each call, so values come from PrefsHelper and DeviceUtil at send time; width is
     * sent as a decimal string.
     */
    @Override
    protected Map<String, String> getParams() {
        HashMap params = new HashMap();
        params.put("userID", PrefsHelper.getDefaultUserId());
        params.put("version", DeviceUtil.getScreenWidth() + "");
        params.put("phoneModel", DeviceUtil.getDeviceModel());
        params.put("dataID", this.dataId);
        params.put("type", this.type);
        return params;
    }
}
