package com.callalio.hzhomework.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.callalio.hzhomework.students.tools.BitmapRotationUtil;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Wraps a native call that scores how blurry an image file is.
 */
public class OpenCVHelper {

    // No native library is loaded: OpenCV is the Java stand-in in stubs/java/org/opencv, and the
    // absent native-lib's imageAmbiguity is written below in Java.

    /**
     * Returns 100 whenever loading, converting or scoring throws, so callers cannot tell a failure
     * from a real score of 100.
     */
    public double getAmbiguity(String imagePath, Context context) {
        double ambiguity = 100;
        try {
            Bitmap bitmap = BitmapRotationUtil.loadRotatedBitmap(imagePath, context);
            Mat src = new Mat();
            Utils.bitmapToMat(bitmap, src);
            ambiguity = imageAmbiguity(src.getNativeObjAddr());
        } catch (Exception e) {
        }

        return ambiguity;
    }

    /**
     * Blur score of an RGBA Mat (was native; its C++ is absent): the variance of the Laplacian of
     * the luminance, turned so that higher means blurrier. 700 / variance puts the callers' limit of
     * 7 at a variance of 100; a flat image scores 100.
     */
    private double imageAmbiguity(long matAddrRgba) {
        Mat src = new Mat(matAddrRgba);
        int rows = src.rows();
        int cols = src.cols();
        if (rows < 3 || cols < 3) {
            return 100;
        }
        byte[] rgba = new byte[rows * cols * 4];
        src.get(0, 0, rgba);
        int[] luma = new int[rows * cols];
        for (int i = 0; i < luma.length; i++) {
            luma[i] = (299 * (rgba[i * 4] & 0xff) + 587 * (rgba[i * 4 + 1] & 0xff) + 114 * (rgba[i * 4 + 2] & 0xff)) / 1000;
        }
        double sum = 0;
        double sumSq = 0;
        long n = 0;
        for (int r = 1; r < rows - 1; r++) {
            for (int c = 1; c < cols - 1; c++) {
                int i = r * cols + c;
                int lap = luma[i - cols] + luma[i + cols] + luma[i - 1] + luma[i + 1] - 4 * luma[i];
                sum += lap;
                sumSq += (double) lap * lap;
                n++;
            }
        }
        double mean = sum / n;
        double variance = sumSq / n - mean * mean;
        return variance <= 7 ? 100 : Math.min(100, 700 / variance);
    }
}
