/*
 * HTTP callback for the platform-reset request sent at logout; both handlers are empty, so the
 * result is discarded.
 */
package com.callalio.hzhomework.students.base;

import com.callalio.hzhomework.students.http.HttpCallback;

/**
 * 业务逻辑的sub-class定义在类的外部的一个package-private 类
 */
class SetPlatformCallback extends HttpCallback {
    final BaseFragActivity activity;

    SetPlatformCallback(BaseFragActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onError(String msg) {

    }
}
