package com.callalio.gkbb.helper;

import android.graphics.Bitmap;

import com.callalio.gkbb.utils.BitmapCache;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.view.formula.ImageLoadCallback;

import java.io.File;

/**
 * A table with pictures has been drawn: it is cached under the path the image getter looks up,
 * and the text is laid out again so the table shows.
 */
class HtmlImageCallback implements ImageLoadCallback {
    final ImgTxtView view;
    final String fileName;
    final String htmlString;

    HtmlImageCallback(ImgTxtView view, String fileName, String htmlString) {
        this.view = view;
        this.fileName = fileName;
        this.htmlString = htmlString;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapCache.getInstance().putBitmap(StoragePaths.getImageLoaderDir() + File.separator + fileName, bitmap);
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setHtmlText(htmlString);
            }
        });
    }
}
