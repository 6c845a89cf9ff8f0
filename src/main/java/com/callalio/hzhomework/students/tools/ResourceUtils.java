package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.XyApplication;

/**
 * Looks up resources by name and reads the per-build switches kept in res/values/bools_plumb.xml
 * (agreement dialog, back key, update check, banner).
 */
public class ResourceUtils {

    /** True until isFirstStart has been called once in this process. */
    private static boolean firstStart = true;

    /**
     * Looks the name up among the drawables first, then among the mipmaps. Returns 0 when neither
     * holds it.
     */
    public static int getDrawableId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }

    public static Drawable getDrawableByName(Context context, String name) {
        return ContextCompat.getDrawable(context, getDrawableId(context, name));
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    private static boolean readBool(int id) {
        return XyApplication.getAppContext().getResources().getBoolean(id);
    }

    /** Whether this build asks for the privacy agreement at all. */
    public static boolean needShowAgreement() {
        return readBool(R.bool.need_show_agreement);
    }

    /** Whether the back key is swallowed on the launcher, login and home screens. */
    public static boolean interceptBackPressed() {
        return readBool(R.bool.intercept_back_pressed);
    }

    public static boolean shouldCheckUpdate() {
        return readBool(R.bool.check_update);
    }

    public static boolean isBannerEnabled() {
        return readBool(R.bool.banner_enabled);
    }

    public static boolean isDebugMode() {
        return BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Debug;
    }

    /** Screens of 600dp and more on the shortest side count as tablets. */
    public static boolean isTablet() {
        Configuration config = XyApplication.getAppContext().getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    /** True on the first call after the process started, false on every later call. */
    public static synchronized boolean isFirstStart() {
        boolean result = firstStart;
        firstStart = false;
        return result;
    }

    public static boolean isNotFastClick() {
        return !ClickGuard.isRapidClick();
    }
}
