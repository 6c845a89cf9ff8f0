/*
 * Success handler for the report sent by HttpHelper.reportUserPlatform. It only writes the
 * response text to the debug log.
 */
package com.callalio.hzhomework.students.http;

import com.android.volley.Response;
import com.callalio.hzhomework.students.tools.LogUtil;

final class PlatformResponseListener implements Response.Listener<String> {
    @Override
    public void onResponse(String s) {
        LogUtil.logDebug("set_user_platform", s);
    }
}
