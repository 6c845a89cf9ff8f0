/*
 * Reads the cached ad list JSON off the main thread, then posts it to the fragment activity's UI
 * thread wrapped in an AdLoadRunnable.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

class AdLoadThread extends Thread {
	final BannerErrorListener listener;

	AdLoadThread(BannerErrorListener this_listener) {
		this.listener = this_listener;
	}

	@Override // java.lang.Thread, java.lang.Runnable
	public void run() {
		super.run();
		// The cache key is AudioFragment's simple name plus loadAdData, in the image loader
		// pictures directory.
		final String json = FileUtil.readFile(StoragePaths.getImageLoaderPicturesDir() + StringUtil.buildCacheKey(String.valueOf(AudioFragment.class.getSimpleName()) + "loadAdData"));
		this.listener.fragment.mActivity.runOnUiThread(new AdLoadRunnable(this, json));
	}
}
