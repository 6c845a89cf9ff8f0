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

    static {
        // Both libraries load once, on first use of the class. A failure here is thrown from class
        // initialization, outside getAmbiguity's try.
        System.loadLibrary("opencv_java3");
        System.loadLibrary("native-lib");
    }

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
            ambiguity = imageAmbiguity(src.c());
        } catch (Exception e) {
        }

        return ambiguity;
    }

    /**
     * Implemented in native code from the libraries loaded above.
     */
    private native double imageAmbiguity(long matAddrRgba);
}
