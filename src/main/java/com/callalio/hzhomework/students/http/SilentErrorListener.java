/*
 * Error handler that discards every Volley error. HttpHelper.reportUserPlatform uses it so a
 * failed report reaches neither the user nor a callback.
 */
package com.callalio.hzhomework.students.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SilentErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // errors are ignored
    }
}
