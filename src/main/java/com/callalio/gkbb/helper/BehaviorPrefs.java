/*
 * Wraps one private SharedPreferences file with typed static getters and setters. The overloads
 * without a Context use the application context held by AudioApplication, so they only work after
 * it has been set. Every write goes through apply, which updates the in-memory values at once and
 * saves to disk in the background.
 */
package com.callalio.gkbb.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.callalio.gkbb.AudioApplication;

/**
 * Small per-device flags and counters remembered across runs (likes, guides shown, sort keys,
 * reading positions), kept in the "behavior_info" preferences file. A missing int reads as -1, a
 * missing boolean as false and a missing string as "".
 */
public class BehaviorPrefs {

    private static final String PREFS_NAME = "behavior_info";

    /**
     * getSharedPreferences returns the same cached instance for the same name, so calling it on
     * every access costs a lookup, not a file read.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(AudioApplication.appContext);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, -1);
    }

    /**
     * Because a missing int reads as -1, storing -1 cannot be told apart from never storing the
     * key.
     */
    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * After removal the getters return their defaults again: -1, false or "".
     */
    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
