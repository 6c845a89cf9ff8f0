/*
 * Shows short toasts with the application context, all gated by the static showToasts switch.
 * Bottom toasts from showToast and showToastInContext reuse one cached Toast and only swap its
 * text, rather than creating a new toast per call. showTopToast and showToastWithDuration create a
 * new Toast each time.
 */
package com.callalio.gkbb.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.callalio.gkbb.AudioApplication;

/**
 * 显示Toast的工具类
 */

public class ToastUtil {
    public static boolean showToasts = true;
    private static Toast lastToast;

    /**
     * 在底部显示Toast
     */
    public static void showToast(CharSequence text) {
        // Empty or null text is dropped before the showToasts check.
        if (TextUtils.isEmpty(text))
            return;
        showToastInContext(AudioApplication.appContext, text);
    }

    /**
     * 在顶部显示Toast
     */
    public static void showTopToast(CharSequence text) {
        if (TextUtils.isEmpty(text))
            return;
        if (!showToasts) {
            return;
        }
        Toast toast = Toast.makeText(AudioApplication.appContext, text,
                Toast.LENGTH_SHORT);
        // Places the toast 48dp below the top edge, converted to pixels for this screen.
        toast.setGravity(Gravity.TOP, 0, DensityUtils.dpToPx(AudioApplication.appContext, 48.0F));
        toast.show();
    }

    public static void showToastInContext(Context context, CharSequence text) {
        if (!showToasts) {
            return;
        }
        showToastWithGravity(context, text, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        if (!showToasts) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    /**
     * 复用同一个Toast，重复显示时只更新文本
     */
    private static void showToastWithGravity(Context context, CharSequence text, int duration,
            int gravity) {
        // The first call's context creates the cached toast; later calls reuse it, so their
        // context argument is not used.
        if (lastToast == null) {
            lastToast = Toast.makeText(context, text, duration);
        } else {
            lastToast.setText(text);
        }
        // Bottom is left as the toast's default gravity; any other gravity is set on the shared
        // toast and stays for later calls.
        if (Gravity.BOTTOM != gravity) {
            lastToast.setGravity(gravity, 0, 0);
        }
        lastToast.show();
    }

}
