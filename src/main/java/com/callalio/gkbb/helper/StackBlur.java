/*
 * Blurs a bitmap by repeating a box blur. blur picks or copies an ARGB_8888 bitmap, reads its
 * pixels into an int array, then runs three rounds of a horizontal pass into a second buffer
 * followed by a vertical pass back, and writes the pixels back. Each pass keeps a running
 * per-channel sum over a window of 2r+1 pixels, so the cost per pixel does not grow with the
 * radius.
 */
package com.callalio.gkbb.helper;

import android.graphics.Bitmap;

/**
 * Box-approximated gaussian blur on a bitmap's pixels: three passes of a running-sum box blur in
 * each direction, which is close to a gaussian of the given radius.
 */
public class StackBlur {

    /**
     * Returns the blurred bitmap (a mutable copy unless canReuseInBitmap and the bitmap is
     * mutable), or null for a radius below 1.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // A null bitmap also gives null.
        if (radius < 1 || sentBitmap == null) {
            return null;
        }
        Bitmap bitmap;
        // The input is blurred in place only when it is mutable and already ARGB_8888, since
        // setPixels needs a mutable bitmap; otherwise a mutable ARGB_8888 copy is made.
        if (canReuseInBitmap && sentBitmap.isMutable() && sentBitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Bitmap.copy returns null when it cannot make the copy, and that null is passed on.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // The box radius is half the requested radius, at least 1: radius 5 gives 2 (a window of 5
        // pixels), and radius 1 gives 1 (a window of 3).
        int boxRadius = Math.max(1, radius / 2);
        // Each round ends back in pixels, so after the loop pixels holds the result of all six
        // passes.
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, buffer, w, h, boxRadius);
            boxBlurVertical(buffer, pixels, w, h, boxRadius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int r) {
        int window = r * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // Primes the sum for x = 0 over -r..r with clamping, so the first pixel counts r + 1
            // times: with r = 1 and a channel row 0, 30, 60, 90 the sum is 0+0+30 = 30, giving 10.
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                a += p >>> 24; red += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                out[row + x] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window one step right by dropping the pixel at x - r and adding the
                // one at x + r + 1; in the example the sum becomes 30 - 0 + 60 = 90, so x = 1 gets
                // 30.
                int pOut = in[row + clamp(x - r, w)];
                int pIn = in[row + clamp(x + r + 1, w)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                b += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }

    /**
     * Same running sum down each column, stepping by w in the flat array.
     */
    private static void boxBlurVertical(int[] in, int[] out, int w, int h, int r) {
        int window = r * 2 + 1;
        for (int x = 0; x < w; x++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[clamp(i, h) * w + x];
                a += p >>> 24; red += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
                int pOut = in[clamp(y - r, h) * w + x];
                int pIn = in[clamp(y + r + 1, h) * w + x];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                b += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }

    /**
     * Out-of-range indices take the nearest edge pixel, so edges blur toward their own colour.
     */
    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
