/*
 * Writes the module's messages to the Android log at info, debug or verbose level.
 */
package com.callalio.hzhomework.photosearch.tools;

import android.util.Log;

/**
 * Logging of the photo search module.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null".
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void print(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }
}
