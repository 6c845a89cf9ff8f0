/*
 * Reads category data from a file on a worker thread, then hands it to the main thread.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

class CategoryLoaderThread extends Thread {
    final RadioDataErrorListener owner;

    CategoryLoaderThread(RadioDataErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        String result = FileUtil.readFile(StoragePaths.getImageLoaderPicturesDir() + StringUtil.toFileName(AppConfig.audioSortInfoUrl));
        // Views may only be touched on the main thread, so the result, which may be empty, goes
        // through runOnUiThread.
        owner.owner.runOnUiThread(new CategoryLoadRunnable(this, result));
    }
}
