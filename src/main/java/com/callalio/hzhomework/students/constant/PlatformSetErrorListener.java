/*
 * Receives failures of the user-platform request sent by setUserPlatform and drops them, so a
 * failed report changes nothing in the app.
 */
package com.callalio.hzhomework.students.constant;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PlatformSetErrorListener implements Response.ErrorListener{
    final XyApplication outer;
    PlatformSetErrorListener(XyApplication application) {
        outer = application;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
