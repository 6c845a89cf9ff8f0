/*
 * Volley listener for reportMobileType that logs the server response at info level.
 */
package com.callalio.gkbb.utils;

import com.android.volley.Response;

final class LogSuccessListener implements Response.Listener<String> {
    LogSuccessListener() {
    }

    @Override
    public void onResponse(String response) {
        Logger.info("提交异常成功:" + response);
    }
}
