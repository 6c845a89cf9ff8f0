/*
 * Reads and writes values in the application's default shared preferences, created lazily on first
 * use under a lock so every caller shares one instance.
 */
package com.callalio.hzhomewok.basemodule.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.callalio.hzhomewok.basemodule.BaseApplication;

public class PrefsUtil {

    private static SharedPreferences prefs;

    private static synchronized SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager
                    .getDefaultSharedPreferences(BaseApplication.getInstance());
        }
        return prefs;
    }
    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }
    public static void putInt(String key, int value) {
        // commit writes synchronously, blocking the caller until the value is stored.
        getPrefs().edit().putInt(key, value).commit();
    }
    public static int getInt(String key) {
        // A missing key reads as 0.
        return getPrefs().getInt(key, 0);
    }
}
