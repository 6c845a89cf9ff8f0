/*
 * Callback that receives a bitmap once an image has loaded.
 */
package com.callalio.gkbb.view.formula;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */

public interface ImageLoadCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
