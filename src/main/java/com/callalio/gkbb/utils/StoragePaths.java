/*
 * Computes the directories used for app data on external storage. Fixed constants point under the
 * shared-storage root, in a hidden ".yyasp" folder and a "gkbb" folder; they are evaluated once,
 * at class load. The getters choose between those constants and app-specific directories from
 * getExternalFilesDir. The audio directory follows a stored download path when one exists,
 * otherwise a Huawei-only app directory or the shared constant. Image directories switch to
 * app-specific storage whenever the shared root contains an "Android" folder.
 */
package com.callalio.gkbb.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.helper.BehaviorPrefs;

import java.io.File;
import java.util.Objects;

public class StoragePaths {
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/.yyasp/";
    public static final String GKBB_DIR = Environment.getExternalStorageDirectory().getPath() + "/gkbb/";
    public static final String ERROR_DIR = ROOT_DIR + "error/";
    public static final String KNOWLEDGE_ZIP_DIR = GKBB_DIR + "zip/.knowledge/";

    public static final String KNOWLEDGE_UNZIP_DIR = GKBB_DIR + "unzip/.knowledge/";
    public static final String IMG_DIR = GKBB_DIR + "img/";
    public static final String TESTPAPER_ZIP_DIR = GKBB_DIR + "zip/.testpaper/";
    public static final String TESTPAPER_ZIP_FILE = GKBB_DIR + "testpaper/.test.zip/";

    public static final String UNZIP_DIR = GKBB_DIR + "unzip/";
    /**
     * AUDIO_DIR, VIDEO_DIR and IMAGELOADER_DIR have no trailing slash, so callers add a separator,
     * as PlayPermissionChecker does with File.separator.
     */
    public static final String AUDIO_DIR = GKBB_DIR + "audio";
    public static final String VIDEO_DIR = GKBB_DIR + "video";
    public static final String ICON_DIR = GKBB_DIR + "icon/";
    public static final String IMAGELOADER_DIR = GKBB_DIR + "imageloader";

    public static final String DICTIONARY_DIR = GKBB_DIR + "dictionary/";
    public static final String JSON_DIR = GKBB_DIR + "json/";

    public static final String FEEDBACK_DIR = GKBB_DIR + "feedback/";
    public static final String ERROR_CORRECT_DIR = GKBB_DIR + "error_correct/";

    public static String getExternalFilesRoot() {
        // getExternalFilesDir returns null when external storage is unavailable, and string
        // concatenation then yields a path starting with "null".
        return AudioApplication.appContext.getExternalFilesDir(null) + File.separator
                + "gkbb/";
    }

    public static String getAudioDir() {
        return resolveAudioDir(AudioApplication.appContext);
    }

    public static String getImageLoaderDir() {
        // Uses app-specific storage when "<external root>/Android" exists, giving
        // getExternalFilesRoot() + "imageloader"; otherwise it uses the shared gkbb folder.
        if (hasAndroidDir()) {
            return getExternalFilesRoot() + "imageloader";
        }
        return IMAGELOADER_DIR;
    }

    public static String getImageLoaderPicturesDir() {
        // requireNonNull throws NullPointerException when the pictures directory is unavailable,
        // rather than building a path from null.
        return Objects.requireNonNull(AudioApplication.appContext
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES)).getAbsolutePath()
                + File.separator + "imageloader" + File.separator;
    }

    public static String getImgDir() {
        if (hasAndroidDir()) {
            return getExternalFilesRoot() + "img/";
        }
        return IMG_DIR;
    }

    public static boolean hasAndroidDir() {
        String androidDirPath =
                Environment.getExternalStorageDirectory().getPath() + File.separator + "Android";
        return new File(androidDirPath).exists();
    }

    public static boolean isHuaweiDevice() {
        // contains is case-sensitive, so only manufacturer strings with an uppercase "HUAWEI"
        // match.
        return !TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.contains("HUAWEI");
    }

    public static String getPicturesImageLoaderDirFor(Context context) {
        // Same path as getImageLoaderPicturesDir, but resolved against the supplied context.
        return Objects.requireNonNull(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                .getAbsolutePath() + File.separator + "imageloader" + File.separator;
    }

    private static String resolveAudioDir(Context context) {
        // A stored "app-audiodownloadpath" is returned unchanged, with no trailing separator
        // added; the device check picks a default only when that value is empty or absent.
        String audioTargetPath = BehaviorPrefs.getString("app-audiodownloadpath");
        if (TextUtils.isEmpty(audioTargetPath)) {
            // Reads the application context rather than the context parameter.
            String externalFileDir = AudioApplication.appContext.getExternalFilesDir(null)
                    + File.separator + "gkbb/";
            boolean isHuaweiPhone = isHuaweiDevice();
            if (isHuaweiPhone) {
                audioTargetPath = externalFileDir + "audio";
            } else {
                audioTargetPath = AUDIO_DIR;
            }
        }
        return audioTargetPath;
    }
}
