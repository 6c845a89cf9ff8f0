package com.callalio.gkbb.helper;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.callalio.gkbb.utils.BitmapCache;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.FileUtil;

/**
 * A picture of the text has downloaded: it is kept in memory and on disk under its local file
 * name, and once every picture is in, the text is laid out again with them.
 */
class ImageLoadListener implements Response.Listener<Bitmap> {
    final ImgTxtView view;
    final String fileName;
    final String htmlString;

    ImageLoadListener(ImgTxtView view, String fileName, String htmlString) {
        this.view = view;
        this.fileName = fileName;
        this.htmlString = htmlString;
    }

    @Override
    public void onResponse(final Bitmap bitmap) {
        if (bitmap != null) {
            BitmapCache.getInstance().putBitmap(fileName, bitmap);
            if (CommonUtil.hasStoragePermission()) {
                new Thread() {
                    @Override
                    public void run() {
                        FileUtil.saveBitmap(bitmap, fileName);
                    }
                }.start();
            }
        }
        view.loadedImageCount++;
        if (view.loadedImageCount >= view.imageCount) {
            view.setHtmlText(htmlString);
        }
    }
}
