/*
 * Ranking POST request whose body parameters are the map handed in by AudioFragment.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;

import java.util.Map;

class RankingRequest extends AuthStringRequest {
	final AudioFragment fragment;
	final Map params;

    RankingRequest(AudioFragment fragment, int i, String str, Response.Listener listener,
                   Response.ErrorListener errorListener, Map map)
    {
        super(i, str, listener, errorListener);
        this.fragment = fragment;
        this.params = map;
    }

    @Override
	protected Map<String, String> getParams() {
        return this.params;
	}
}
