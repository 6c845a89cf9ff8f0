/*
 * Volley string request with authentication that sends a fixed set of form parameters to a
 * knowledge list URL. Volley reads getParams when building the request body. The response and
 * error listeners passed to the constructor receive the result.
 */
package com.callalio.gkbb.ui.knowledge.activity;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

class KnowledgeListRequest extends AuthStringRequest {
    final KnowledgeMainAty activity;

    KnowledgeListRequest(KnowledgeMainAty activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> paramContainer = new HashMap<>();
        paramContainer.put("userID", PrefsHelper.getDefaultUserId());
        // The "version" key carries the device screen width, turned into text by string
        // concatenation.
        paramContainer.put("version", "" + DeviceUtil.getScreenWidth());
        paramContainer.put("phoneMobile", DeviceUtil.getDeviceModel());
        // type and dataID are always sent as the constants "1" and "0".
        paramContainer.put("type", "1");
        paramContainer.put("dataID", "0");
        return paramContainer;
    }
}
