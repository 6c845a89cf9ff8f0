/*
 * Reads the cached ranking JSON from the file RankingCacheThread writes, then posts a
 * RankingRunnable to the activity's UI thread, because parsing updates views.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

class RankingLoadThread extends Thread {
	final RankingErrorListener listener;

    RankingLoadThread(RankingErrorListener listener)
    {
        this.listener = listener;
    }

	@Override // java.lang.Thread, java.lang.Runnable
	public void run() {
		super.run();
		final String json = FileUtil.readFile(StoragePaths.getImageLoaderPicturesDir() + StringUtil.buildCacheKey(String.valueOf(AudioFragment.class.getSimpleName()) + "loadRankingData"));
        // Relies on mActivity having been set in onAttach; an empty result is passed on too, and
        // RankingRunnable shows a toast for it.
        this.listener.fragment.mActivity.runOnUiThread(new RankingRunnable(this, json));
	}
}
