/*
 * Runs on the UI thread with JSON read from the cache: non-empty text is parsed into the latest
 * section with showProgress 0, and empty text shows a failure toast instead.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.text.TextUtils;

import com.callalio.gkbb.utils.ToastUtil;

class LatestRunnable implements Runnable {
	final LatestLoadThread loader;
	final String json;

    LatestRunnable(LatestLoadThread loader, String str)
    {
        this.loader = loader;
        this.json = str;
    }

	@Override
	public void run() {
		if (!TextUtils.isEmpty(this.json)) {
			this.loader.listener.fragment.parseAudioList(this.json, 0, 0);
		} else {
			ToastUtil.showToastInContext(this.loader.listener.fragment.mActivity, "获取最新音频失败~");
		}

	}
}
