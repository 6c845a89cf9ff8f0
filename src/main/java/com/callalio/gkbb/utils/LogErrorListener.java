/*
 * Volley error listener for reportMobileType that writes the error text to Logger.error and prints
 * the stack trace.
 */
package com.callalio.gkbb.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LogErrorListener implements Response.ErrorListener {
    LogErrorListener() {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("提交异常:出错" + error.toString());
        error.printStackTrace();
    }
}
