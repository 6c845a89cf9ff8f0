/*
 * Gives static access to the "Personal_information" shared preferences through
 * AudioApplication.appContext, the store for the playlist settings and the saved user id. The
 * preferences object and its editor are each created on first use and then kept in static fields.
 * Each put commits synchronously before returning.
 */
package com.callalio.gkbb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callalio.gkbb.AudioApplication;

public class PrefsHelper {

    private static SharedPreferences.Editor editor;
    private static SharedPreferences prefs;

    private static SharedPreferences.Editor getEditor(Context context, String prefName) {
        // Once created, the editor is reused whatever context or name is passed later; every
        // caller in this class passes the same name.
        if (editor == null) {
            editor = context.getSharedPreferences(prefName, 0).edit();
        }
        return editor;
    }

    private static SharedPreferences getPrefs(Context context, String prefName) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getString(String key, String defValue) {
        return getPrefs(AudioApplication.appContext, "Personal_information").
                getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        // commit writes synchronously and returns a success flag, which is discarded here.
        getEditor(AudioApplication.appContext, "Personal_information").putInt(key, value).
                commit();
    }

    public static int getInt(String key, int defValue) {
        return getPrefs(AudioApplication.appContext, "Personal_information").getInt(key,
                defValue);
    }

    public static int getIntOrZero(String key) {
        return getInt(key, 0);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs(AudioApplication.appContext, "Personal_information").
                getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getEditor(AudioApplication.appContext, "Personal_information").putBoolean(key, value).
                commit();
    }

    public static boolean getBooleanOrFalse(String key) {
        return getBoolean(key, false);
    }

    /**
     * Logged in means a stored "userId" that is neither empty nor "0"; a missing key counts as
     * empty, and the context argument is not read.
     */
    public static boolean isLoggedIn(Context context) {
        String userId = PrefsHelper.getString("userId", "");
        return !(userId.equals("") || userId.equals("0"));
    }

    public static String getDefaultUserId() {
        // A constant, independent of the stored "userId".
        return "-2";
    }
}
