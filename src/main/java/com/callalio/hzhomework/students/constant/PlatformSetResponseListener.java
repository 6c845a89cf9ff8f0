/*
 * Handles the successful reply to the user-platform request sent by setUserPlatform; the body is
 * only written to the debug log under the set_user_platform tag.
 */
package com.callalio.hzhomework.students.constant;

import com.android.volley.Response;
import com.callalio.hzhomework.students.tools.LogUtil;

class PlatformSetResponseListener implements Response.Listener<String>{
    final XyApplication outer;
    PlatformSetResponseListener(XyApplication application) {
        outer = application;
    }

    @Override
    public void onResponse(String s) {
        LogUtil.logDebug("set_user_platform", s);
    }
}
