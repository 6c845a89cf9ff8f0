package com.callalio.gkbb.ui.audio.fragment;

import android.text.TextUtils;

import com.callalio.gkbb.utils.ToastUtil;

/**
 * Shows the cached banner JSON on the UI thread (flag 0: not fresh, so not cached again).
 */
class AdLoadRunnable implements Runnable {
    final AdLoadThread loader;
    final String json;

    AdLoadRunnable(AdLoadThread loader, String json) {
        this.loader = loader;
        this.json = json;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.json)) {
            this.loader.listener.fragment.handleBannerResponse(this.json, 0);
        } else {
            ToastUtil.showToastInContext(this.loader.listener.fragment.mActivity, "获取广告失败~");
        }
    }
}
