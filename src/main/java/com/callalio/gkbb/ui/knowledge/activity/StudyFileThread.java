/*
 * Background thread that computes a cache path from the study subject URL and passes that path and
 * the string it was given to FileUtil.writeFile, which keeps the file work off the calling thread.
 */
package com.callalio.gkbb.ui.knowledge.activity;

import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StringUtil;
import com.callalio.gkbb.utils.StoragePaths;

class StudyFileThread extends Thread {
    final KnowledgeMainAty activity;
    final String savePath;

    StudyFileThread(KnowledgeMainAty activity, String path) {
        super();
        this.activity = activity;
        this.savePath = path;
    }

    @Override
    public void run() {
        // The URL with "type=study" appended is turned into a file name and placed under the image
        // loader's pictures directory.
        String cacheKey = StoragePaths.getImageLoaderPicturesDir() + StringUtil.toFileName(AppConfig.subjectByUserUrl + "type=study");
        FileUtil.writeFile(cacheKey, savePath);
    }
}
