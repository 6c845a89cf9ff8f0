/*
 * Reads the screen and window width and the status bar height, in pixels, from display metrics and
 * framework resources.
 */
package com.callalio.gkbb.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.callalio.gkbb.AudioApplication;

/**
 * Screen and status bar sizes in pixels.
 */
public class ScreenUtils {

    /**
     * Reads the application context's resource metrics through AudioApplication.appContext, so it
     * needs no activity and measures no particular window.
     */
    public static int getScreenWidth() {
        return AudioApplication.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Reads the framework dimen status_bar_height; 0 when the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such resource exists, and the check below turns that
        // into a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
