/*
 * Writes a ranking reply to a cache file on a worker thread, under AudioFragment's simple name
 * plus loadRankingData: the same path RankingLoadThread reads when a later request fails.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

class RankingCacheThread extends Thread {
	final RankingResponseListener listener;
	final String json;

    RankingCacheThread(RankingResponseListener listener, String str)
    {
        this.listener = listener;
        this.json = str;
    }

	@Override // java.lang.Thread, java.lang.Runnable
	public void run() {
		super.run();
        FileUtil.writeFile(StoragePaths.getImageLoaderPicturesDir() + StringUtil.buildCacheKey(String.valueOf(AudioFragment.class.getSimpleName()) + "loadRankingData"), this.json);
	}
}
