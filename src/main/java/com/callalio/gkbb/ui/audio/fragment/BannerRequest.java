/*
 * Ad list POST request that sends the caller's parameter map with a type entry of "2" added.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;

import java.util.Map;

class BannerRequest extends AuthStringRequest {
	final AudioFragment fragment;
	final Map params;

    BannerRequest(AudioFragment fragment, int i, String str, Response.Listener listener,
                  Response.ErrorListener errorListener, Map map)
    {
        super(i, str, listener, errorListener);
        this.fragment = fragment;
        this.params = map;
    }

    @Override
	protected Map<String, String> getParams() {
        params.put("type", "2");
		return params;
	}
}
