package com.callalio.gkbb.helper;

import android.graphics.Bitmap;

import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

import java.io.File;

/**
 * Keeps a rendered formula on disk, named by its encoded LaTeX, so it can be opened in the image
 * browser.
 */
class ImageSaveThread extends Thread {
    final ImgTxtView.HtmlImageGetter getter;
    final String latex;
    final Bitmap bitmap;

    ImageSaveThread(ImgTxtView.HtmlImageGetter getter, String latex, Bitmap bitmap) {
        this.getter = getter;
        this.latex = latex;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!CommonUtil.hasStoragePermission()) {
            return;
        }
        FileUtil.saveBitmap(bitmap, StoragePaths.getImageLoaderDir() + File.separator + StringUtil.encodeName(latex));
    }
}
