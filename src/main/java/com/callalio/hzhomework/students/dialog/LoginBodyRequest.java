/*
 * A Volley string request whose POST body is a prebuilt string instead of the default encoded form
 * parameters; the login fragment uses it to send its JSON login payload.
 */
package com.callalio.hzhomework.students.dialog;

import com.android.volley.Response;
import com.callalio.hzhomework.students.tools.JsonRequest;

class LoginBodyRequest extends JsonRequest {
    final LoginDialogFragment loginFragment;
	final String requestBody;
    LoginBodyRequest(LoginDialogFragment loginFragment, int method, String url, Response.Listener<String> listener,
                     Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.loginFragment = loginFragment;
        this.requestBody = requestBody;
    }

    @Override
    public byte[] getBody() {
        // Volley sends this byte array as the request body.
        return requestBody.getBytes();
    }
}
