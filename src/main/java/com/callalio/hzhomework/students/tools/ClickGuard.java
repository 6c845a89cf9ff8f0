package com.callalio.hzhomework.students.tools;

public class ClickGuard {
    private static long lastClickTime = 0;

    // True when called again within 500 ms of the previous call
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        boolean result = currentTime - lastClickTime < 500;
        // The timestamp updates on rapid calls too, so tapping every 400 ms keeps reporting rapid.
        lastClickTime = currentTime;
        return result;
    }
}
