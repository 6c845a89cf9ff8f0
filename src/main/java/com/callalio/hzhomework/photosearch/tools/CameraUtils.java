/*
 * Reports whether the device has a camera.
 */
package com.callalio.hzhomework.photosearch.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Camera facts of the device.
 */
public class CameraUtils {

    public static boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        // FEATURE_CAMERA_ANY covers any camera and FEATURE_CAMERA a back-facing one, so either
        // being present counts.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
