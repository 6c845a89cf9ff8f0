/*
 * UI-thread step of a category load: shows the categories read by CategoryLoaderThread, or a
 * failure toast.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.text.TextUtils;

import com.callalio.gkbb.utils.ToastUtil;

class CategoryLoadRunnable implements Runnable {
    final CategoryLoaderThread loader;
    final String result;

    CategoryLoadRunnable(CategoryLoaderThread loader, String result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        // Empty or null file content counts as failure; showSortList gets 0 here, where
        // IntimateRadioListener passes 1.
        if (!TextUtils.isEmpty(result)) {
            loader.owner.owner.showSortList(result, 0);
        } else {
            ToastUtil.showToast("获取分类数据失败");
        }

    }
}
