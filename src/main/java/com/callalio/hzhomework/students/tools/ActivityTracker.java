/*
 * Keeps in static fields the page name and activity class currently resumed, and logs when each
 * page starts and ends.
 */
package com.callalio.hzhomework.students.tools;

import android.app.Activity;

/**
 * Page statistics: records which page and activity are in front and logs each change.
 */
public class ActivityTracker {

    private static String currentPage;
    private static String currentActivity;

    public static void pageResume(String pageName) {
        currentPage = pageName;
        LogUtil.logDebug("ActivityTracker", "page start " + pageName);
    }

    public static void pagePause(String pageName) {
        // Clears only when the paused page is still the current one. Resume A, resume B, then
        // pause A leaves B current.
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
        LogUtil.logDebug("ActivityTracker", "page end " + pageName);
    }

    public static void activityResume(Activity activity) {
        currentActivity = activity.getClass().getName();
    }

    public static void activityPause(Activity activity) {
        // Compared by class name, so pausing another instance of the same activity class also
        // clears it.
        if (activity.getClass().getName().equals(currentActivity)) {
            currentActivity = null;
        }
    }

    public static String getCurrentPage() {
        return currentPage;
    }
}
