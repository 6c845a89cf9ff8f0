/*
 * Writes a bitmap to the given path as WEBP through FileUtil on its own thread, so the save runs
 * off the thread that started it.
 */
package com.callalio.gkbb.view.formula;

import android.graphics.Bitmap;

import com.callalio.gkbb.utils.FileUtil;

class BitmapSaveThread extends Thread {

    final Bitmap bitmap;
    final String filePath;

    BitmapSaveThread(Bitmap bitmap, String filePath) {
        this.bitmap = bitmap;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        super.run();
        //保存到外部存储
        FileUtil.saveBitmapWithFormat(bitmap, filePath, Bitmap.CompressFormat.WEBP);
    }
}
