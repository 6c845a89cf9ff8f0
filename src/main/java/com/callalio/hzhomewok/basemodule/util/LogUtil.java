/*
 * Writes error logs only in Debug and Test build types, decided once when the class loads; in
 * other builds logError does nothing.
 */
package com.callalio.hzhomewok.basemodule.util;

import android.util.Log;

import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;

public class LogUtil {

    public static final boolean isDebug = BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Debug
            || BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Test;

    public static String logTag = "sample_app 1.0.0";

    public static void logError(String tag, String msg) {
        if(isDebug) {
            Log.e(tag, msg);
        }
    }
}
