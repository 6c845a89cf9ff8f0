/*
 * Static wrapper around the app's default SharedPreferences, which is opened once from the
 * application instance and cached. Typed getters return fixed defaults when a key is missing, and
 * every write is committed synchronously. clearExceptLoginKeys keeps the user id, the paper and
 * sync selections and the app-level keys. clearExceptGlobalKeys keeps only the four app-level
 * keys.
 */
package com.callalio.hzhomework.students.tools;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.callalio.hzhomework.students.constant.XyApplication;

import java.util.Arrays;
import java.util.Map;

/**
 * SharedPreference相关静态方法
 *
 */
public class SharedPrefs {

    /**
     * The SharedPrefs constants are compile-time constants, so they can be used here even though
     * they are declared below. This list contains every key in globalKeepKeys.
     */
    private static String[] loginKeepKeys = {
            "xueyihzstudent_userId", "PAPER_GRADE_ID",
            "PAPER_SUBJECT_ID", "PAPER_TYPE_ID", "PAPER_AREA_ID", "SYNC_SCHOOL_STAGE",
            "SYNC_SUBJECT_ID", "SYNC_VERSION_ID", "SYNC_TEXTBOOK_ID", "MY_SCHOOL_STAGE",
            "MY_SUBJECT_ID", SharedPrefs.SHOW_AGREEMENT_DIALOG, SharedPrefs.DATABASE_VERSION, SharedPrefs.VERSION_CODE,
            SharedPrefs.LOGIN_UUID};
    private static String[] globalKeepKeys = {
            SharedPrefs.SHOW_AGREEMENT_DIALOG, SharedPrefs.DATABASE_VERSION, SharedPrefs.VERSION_CODE, SharedPrefs.LOGIN_UUID
    };

    /**
     * Set on first use by getPreferences and shared by all static methods.
     */
    private static SharedPreferences preferences;

    public static final String SHOW_AGREEMENT_DIALOG = "SHOW_AGREEMENT_DIALOG";
    public static final String DATABASE_VERSION = "DATABASE_VERSION";
    public static final String USER_PRIVACY_VERSION = "USER_PRIVACY_VERSION";
    public static final String VERSION_CODE = "VERSION_CODE";
    public static final String LOGIN_UUID = "LOGIN_UUID";

    /**
     * 清除 loginKeepKeys 以外的所有数据.
     */
    public static void clearExceptLoginKeys() {
        SharedPreferences sp = getPreferences();
        for (Map.Entry<String, ?> entr : sp.getAll().entrySet()) {
            String key = entr.getKey();
            // Each removal goes through remove, so it commits one edit per key instead of a single
            // batch.
            if (!isLoginKey(key)) {
                remove(key);
            }
        }
    }

    public static void clearExceptGlobalKeys() {
        SharedPreferences sp = getPreferences();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            String key = entry.getKey();
            if (!isGlobalKey(key)) {
                remove(key);
            }
        }
    }

    /**
     * Synchronized so that two threads on first use cannot both create and assign the instance.
     * XyApplication.getInstance() must already return the application by then.
     */
    private static synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(XyApplication.getInstance());
        }
        return preferences;
    }

    public static void remove(String key) {
        SharedPreferences sp = getPreferences();
        // commit writes the change before returning, and its boolean result is not checked.
        sp.edit().remove(key).commit();
    }

    private static boolean isLoginKey(String key) {
        // Exact, case-sensitive match against the list, checked by a linear scan on every call.
        return Arrays.asList(loginKeepKeys).contains(key);
    }

    private static boolean isGlobalKey(String key) {
        return Arrays.asList(globalKeepKeys).contains(key);
    }

    public static String getString(final String key) {
        SharedPreferences sp = getPreferences();
        // A missing key gives an empty string, never null. A value stored under another type
        // throws ClassCastException.
        return sp.getString(key, "");
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = getPreferences();
        sp.edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(String key) {
        SharedPreferences sp = getPreferences();
        // A missing key gives 0, so a stored 0 and an absent value look the same.
        // getIntWithDefault lets the caller choose the fallback instead.
        return sp.getInt(key, 0);
    }

    public static long getLong(String key) {
        SharedPreferences sp = getPreferences();
        return sp.getLong(key, 0);
    }

    public static int getIntWithDefault(final String key, final int value) {
        SharedPreferences sp = getPreferences();
        return sp.getInt(key, value);
    }

    /**
     * A null Boolean throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void putBoolean(String key, Boolean value) {
        SharedPreferences sp = getPreferences();
        sp.edit().putBoolean(key, value).commit();
    }

    public static void putLong(final String key, final long value) {
        SharedPreferences sp = getPreferences();
        sp.edit().putLong(key, value).commit();
    }

    public static boolean getBooleanWithDefault(final String key, final boolean defaultValue) {
        SharedPreferences sp = getPreferences();
        return sp.getBoolean(key, defaultValue);
    }
}
