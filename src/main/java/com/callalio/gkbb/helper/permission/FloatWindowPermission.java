/*
 * Checks and requests the permission to draw over other apps through one lazily created shared
 * instance: checkPermission asks the system on Android 6 and later, and applyPermission opens the
 * matching settings page from the application context.
 */
package com.callalio.gkbb.helper.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.callalio.gkbb.AudioApplication;

/**
 * The "draw over other apps" permission the floating mini-player needs.
 */
public class FloatWindowPermission {

    private static FloatWindowPermission instance;

    /**
     * synchronized stops two first callers from each creating an instance.
     */
    public static synchronized FloatWindowPermission getInstance() {
        if (instance == null) {
            instance = new FloatWindowPermission();
        }
        return instance;
    }

    /**
     * Granted by install below Android 6.
     */
    public boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system page where the user grants it for this app.
     */
    public void applyPermission() {
        Context context = AudioApplication.appContext;
        Intent intent;
        // From Android 6 the overlay page for this package opens; older versions only get the
        // app's details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        // NEW_TASK is needed because the application context is not an activity; a missing
        // settings screen is caught and only printed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
