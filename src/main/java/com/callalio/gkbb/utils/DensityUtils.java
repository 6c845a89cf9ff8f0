/*
 * Every dp form ends in dp2px(Context, float); spToPx instead uses scaledDensity, so the user's
 * font-size setting is applied.
 */
package com.callalio.gkbb.utils;

import android.content.Context;

import com.callalio.gkbb.AudioApplication;

/**
 * dp/sp to pixel conversions. The forms without a context use AudioApplication.appContext.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5 is
        // 4.5, plus 0.5 gives 5.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(AudioApplication.appContext, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(AudioApplication.appContext, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int spToPx(float sp) {
        float scaledDensity = AudioApplication.appContext.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding, e.g. 14sp at scaledDensity 3.0 gives 42.0, plus 0.5 then truncated to 42.
        return (int) (sp * scaledDensity + 0.5f);
    }
}
