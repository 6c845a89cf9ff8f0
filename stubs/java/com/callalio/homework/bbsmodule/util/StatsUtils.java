// Stand-in for the class forum's analytics wrapper (vendor analytics not to be had): does nothing.
package com.callalio.homework.bbsmodule.util;

import android.content.Context;

/**
 * Stand-in for the class forum's analytics wrapper (page and session statistics for a vendor
 * analytics SDK, which is not to be had). It records and sends nothing.
 */
public class StatsUtils {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
