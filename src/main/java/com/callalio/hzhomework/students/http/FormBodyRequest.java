/*
 * Volley request whose body is the map's values joined in the map's iteration order, with the keys
 * left out.
 */
package com.callalio.hzhomework.students.http;

import com.android.volley.Response;
import com.callalio.hzhomework.students.tools.JsonRequest;

import java.util.Map;

final class FormBodyRequest extends JsonRequest {
    final Map params;
    final boolean formEncoded;

    FormBodyRequest(int method, String str, Response.Listener<String> listener,
                    Response.ErrorListener errorListener, Map map,boolean formEncoded) {
        super(method, str, listener, errorListener);
        this.params = map;
        this.formEncoded = formEncoded;
    }

    @Override
    public byte[] getBody() {
        String body = "";
        // Each value is cast to String, so a non-String value throws ClassCastException, and an
        // empty map gives an empty body. Values "a=1&" and "b=2" give "a=1&b=2".
        for (Object entry : params.entrySet()) {
            body += (String) ((Map.Entry) entry).getValue();
        }
        return body.getBytes();
    }

    @Override
    public String getBodyContentType() {
        // When formEncoded is false, the parent JsonRequest's content type is kept.
        return formEncoded ? "application/x-www-form-urlencoded;"
                : super.getBodyContentType();
    }
}
