package com.callalio.hzhomework.photosearch.tools;

import android.os.SystemClock;

/**
 * Drops a click that follows the previous accepted one within 500 ms.
 */
public class DoubleClickUtil {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
