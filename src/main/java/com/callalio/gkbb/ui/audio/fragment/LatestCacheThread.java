/*
 * Writes a latest-audio reply to a cache file on a worker thread, under AudioFragment's simple
 * name plus loadLatestData: the same path LatestLoadThread reads when a later request fails.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

class LatestCacheThread extends Thread {
	final LatestResponseListener listener;
	final String json;

    LatestCacheThread(LatestResponseListener listener, String str)
    {
        this.listener = listener;
        this.json = str;
    }

	@Override // java.lang.Thread, java.lang.Runnable
	public void run() {
		super.run();
        FileUtil.writeFile(StoragePaths.getImageLoaderPicturesDir() + StringUtil.buildCacheKey(String.valueOf(AudioFragment.class.getSimpleName()) + "loadLatestData"), this.json);
	}

}
