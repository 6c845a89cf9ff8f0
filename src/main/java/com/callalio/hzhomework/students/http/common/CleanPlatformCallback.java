/*
 * Callback for the platform-clearing request; it logs the server message on success and leaves
 * failures to BaseCallback's default toast handling.
 */
package com.callalio.hzhomework.students.http.common;

import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.tools.LogUtil;

/**
 * 清除用户平台标识
 */
final class CleanPlatformCallback extends BaseCallback<IntDataBean> {

    @Override
    public void onSuccess(IntDataBean bean) {
        LogUtil.logDebug("set_user_platform", bean.getMessage());
    }
}
