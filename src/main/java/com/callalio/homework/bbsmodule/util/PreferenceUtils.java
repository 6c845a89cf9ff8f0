package com.callalio.homework.bbsmodule.util;

import com.callalio.hzhomework.students.tools.SharedPrefs;

/** The forum's settings, kept in the host's preferences. */
public class PreferenceUtils {

    public static int getInt(String key) {
        return SharedPrefs.getInt(key);
    }

    public static void putInt(String key, int value) {
        SharedPrefs.putInt(key, value);
    }
}
