/*
 * Every overload funnels into the three-argument show, which drops the call when the context or
 * the message is null and builds the toast from the application context, so a toast can outlive
 * the activity that asked for it.
 */
package com.callalio.hzhomework.photosearch.tools;

import android.content.Context;
import android.widget.Toast;

import app.photosearch.base.AppHolder;

import com.callalio.hzhomewok.basemodule.BaseApplication;

/**
 * Toasts of the photo search module. The forms without a context use the application's.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence message, int duration) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void show(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence message) {
        // AppHolder's context is preferred and BaseApplication's is only the fallback; when both
        // are null, nothing is shown.
        Context context = AppHolder.appContext != null ? AppHolder.appContext : BaseApplication.getAppContext();
        show(context, message, Toast.LENGTH_SHORT);
    }
}
