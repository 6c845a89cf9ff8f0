/*
 * Callback passed to QbSdk.initX5Environment by initX5; both completion events are received, and
 * neither one changes any state.
 */
package com.callalio.hzhomework.students.constant;

import com.tencent.smtt.sdk.QbSdk;

class X5InitCallback implements QbSdk.PreInitCallback {
    final XyApplication outer;
    X5InitCallback(XyApplication application) {
        outer = application;
    }

    @Override
    public void onViewInitFinished(boolean isX5Core) {
    }

    @Override
    public void onCoreInitFinished() {}
}
