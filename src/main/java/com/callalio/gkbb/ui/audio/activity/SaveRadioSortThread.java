/*
 * Background thread that writes the raw category JSON to a file named from the category URL, in
 * the directory given by StoragePaths, keeping the disk write off the main thread.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

/**
 * 将获取的分类信息缓存到本地磁盘
 */
class SaveRadioSortThread extends Thread {
    final IntimateRadioAty aty;
    final String sortJson;

    SaveRadioSortThread(IntimateRadioAty aty, String sortJson) {
        this.aty = aty;
        this.sortJson = sortJson;
    }

    @Override
    public void run() {
        // With no Runnable target, Thread.run does nothing, so only the write below has an effect.
        super.run();
        FileUtil.writeFile(StoragePaths.getImageLoaderPicturesDir()
                + StringUtil.getFileName(AppConfig.audioSortInfoUrl), sortJson);
    }
}
