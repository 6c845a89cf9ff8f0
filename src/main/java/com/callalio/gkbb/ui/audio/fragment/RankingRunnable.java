/*
 * Runs on the UI thread with JSON read from the cache: non-empty text is parsed into the ranking
 * list with showProgress 0, and empty text shows a failure toast instead.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.text.TextUtils;

import com.callalio.gkbb.utils.ToastUtil;

class RankingRunnable implements Runnable {
	final RankingLoadThread loader;
	final String json;

    RankingRunnable(RankingLoadThread loader, String str)
    {
        this.loader = loader;
        this.json = str;
    }

	@Override
	public void run() {
		if (!TextUtils.isEmpty(this.json)) {
			this.loader.listener.fragment.parseAudioList(this.json, 0, 1);
		} else {
			ToastUtil.showToastInContext(this.loader.listener.fragment.mActivity, "获取排行榜数据失败~");
		}

	}
}
