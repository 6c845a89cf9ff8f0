/*
 * AuthStringRequest whose form parameters come from a map given at construction; Volley calls
 * getParams when it builds a POST or PUT body, and owner is only stored.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;

import java.util.Map;

class MapParamsRequest extends AuthStringRequest {

    final AudioFragment owner;
    final Map params;

    MapParamsRequest(AudioFragment owner, int i, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map params) {
        super(i,url,listener,errorListener);
        this.owner = owner;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
