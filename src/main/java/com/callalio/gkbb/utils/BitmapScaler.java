/*
 * Scales a bitmap uniformly by the larger of its width and height ratios, keeping the aspect
 * ratio, so the result covers the requested target size. A null or zero-width source yields a
 * fresh 100x100 RGB_565 bitmap instead.
 */
package com.callalio.gkbb.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapScaler {

    public static Bitmap scaleBitmap(Bitmap src, int targetWidth, int targetHeight) {
        if (src == null) {
            return Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        }
        int transform_width = src.getWidth();
        int transform_height = src.getHeight();

        if (transform_width == 0) {
            return Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        }

        // For example, a 200x100 source with a 100x100 target gives ratios 0.5 and 1.0. The larger
        // one, 1.0, is used, so the output is 200x100 and no smaller than the target on either
        // side.
        float widthscale = (float) targetWidth / (float) transform_width;
        float heightscale = (float) targetHeight / (float) transform_height;
        // 取较大的缩放比例
        if (!(widthscale > heightscale)) {
            widthscale = heightscale;
        }
        Matrix matrix_src = new Matrix();
        matrix_src.postScale(widthscale, widthscale);

        if (transform_width == 0) {
            return Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        }
        // The true flag turns on filtering while the matrix scales the pixels.
        return Bitmap.createBitmap(src, 0, 0,
                transform_width, transform_height,
                matrix_src, true);
    }
}
