package com.callalio.hzhomework.students.tools;

import android.os.Build;

/**
 * Device facts sent in the request headers and with submitted exams.
 */
public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** The Android release, for example "10". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
