package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Hardware checks.
 */
public class DeviceUtils {

    /** Whether the device has any camera, front or back. */
    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
