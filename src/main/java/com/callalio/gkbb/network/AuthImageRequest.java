/*
 * A Volley image request that sends client-info and User-Token headers with each fetch, and waits
 * far longer than Volley's default timeout before giving up.
 */
package com.callalio.gkbb.network;

import android.graphics.Bitmap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthImageRequest extends ImageRequest {

    public AuthImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);

        // The first attempt has a 120000 ms timeout and one retry is allowed. With a backoff
        // multiplier of 1.0, Volley doubles the timeout, so the retry waits up to 240000 ms.
        setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> authHeaders = new HashMap<String, String>();
        authHeaders.put("client-info", CommonUtil.buildAppUrl());

        authHeaders.put("User-Token", AudioApplication.userToken);
        return authHeaders;
    }
}
