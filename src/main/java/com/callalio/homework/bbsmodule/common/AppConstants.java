package com.callalio.homework.bbsmodule.common;

import android.content.Context;

import com.callalio.hzhomework.students.constant.XyApplication;

import java.io.File;

/** Folders the forum writes to: camera shots, compressed upload copies. Each ends with a separator. */
public class AppConstants {
    public static final String imageDir = dir("bbs_images");
    public static final String cacheDir = dir("bbs_cache");
    public static final String uploadDir = dir("bbs_upload");

    private static String dir(String name) {
        Context context = XyApplication.getAppContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, name).getAbsolutePath() + File.separator;
    }
}
