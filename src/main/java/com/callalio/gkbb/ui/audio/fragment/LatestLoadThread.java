/*
 * Reads the cached latest-audio JSON from the file LatestCacheThread writes, then posts a
 * LatestRunnable to the activity's UI thread, because parsing updates views.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

class LatestLoadThread extends Thread {
	final LatestErrorListener listener;

    LatestLoadThread(LatestErrorListener listener)
    {
        this.listener = listener;
    }

	@Override // java.lang.Thread, java.lang.Runnable
	public void run() {
		super.run();
		final String json = FileUtil.readFile(StoragePaths.getImageLoaderPicturesDir() + StringUtil.buildCacheKey(String.valueOf(AudioFragment.class.getSimpleName()) + "loadLatestData"));
        // Relies on mActivity having been set in onAttach; an empty result is passed on too, and
        // LatestRunnable shows a toast for it.
        this.listener.fragment.mActivity.runOnUiThread(new LatestRunnable(this, json));
	}
}
