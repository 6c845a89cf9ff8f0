package com.callalio.hzhomework.students.constant;

import android.content.Context;

import java.io.File;

/** Storage the reading screens write to (downloaded article images). */
public class AppConstants {
    /** The app's external files folder (its internal one when there is no external storage). */
    public static final String storagePath = storageRoot();

    private static String storageRoot() {
        Context context = XyApplication.getAppContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
