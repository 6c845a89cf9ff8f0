package com.callalio.hzhomework.photosearch.tools;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a photo of a page into black and white, so the writing stands out from the paper.
 */
public class ImageBinarizer {

    /**
     * Each pixel becomes black when its luminance is below the image's mean luminance (Otsu would
     * be finer; the mean is enough for paper). Null in, null out.
     */
    public static Bitmap binarize(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int luma = (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000;
            pixels[i] = luma;
            sum += luma;
        }
        int threshold = pixels.length == 0 ? 128 : (int) (sum / pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] < threshold ? Color.BLACK : Color.WHITE;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
