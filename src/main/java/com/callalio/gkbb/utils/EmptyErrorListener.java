/*
 * Volley error listener that discards every error; sendData uses it for requests whose outcome is
 * ignored.
 */
package com.callalio.gkbb.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class EmptyErrorListener implements Response.ErrorListener {
    EmptyErrorListener() {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
