/*
 * A Volley string request that asks for JSON and sends client-info and User-Token headers on every
 * call, using the same long timeout and single retry as AuthImageRequest.
 */
package com.callalio.gkbb.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthStringRequest extends StringRequest {

    /**
     * Without a method argument, Volley's StringRequest uses GET; the second constructor takes an
     * explicit method such as POST.
     */
    public AuthStringRequest(String url, Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
    }

    public AuthStringRequest(int method, String url, Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map is rebuilt on each call and holds exactly these three entries, so the token in
        // AudioApplication at send time is the one sent.
        Map<String, String> authHeaders = new HashMap<String, String>();
        authHeaders.put("Accept", "application/json");
        authHeaders.put("client-info", CommonUtil.buildAppUrl());
        authHeaders.put("User-Token", AudioApplication.userToken);
        return authHeaders;
    }
}
