/*
 * Shows centered toasts and keeps at most one on screen by cancelling the previous toast before
 * creating the next.
 */
package com.callalio.hzhomewok.basemodule.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.callalio.hzhomewok.basemodule.BaseApplication;

public class ToastUtil {

    private static Toast currentToast;

    public static void show(Context context, CharSequence str, int duration) {
        if (currentToast != null) {
            //Toast不为空则取消显示
            currentToast.cancel();
        }

        // The earlier toast is cancelled even when this call then shows nothing because the text
        // or the context is null.
        if (str == null || context == null) return;
        //创建新的Toast
        currentToast = Toast.makeText(context.getApplicationContext(), str, duration);
        //设置toast居中显示
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.show();
    }

    public static void show(Context context, CharSequence str) {
        show(context, str, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence str) {
        // Uses the application instance, so callers without a context can still show a toast.
        show(BaseApplication.getInstance(), str, Toast.LENGTH_SHORT);
    }

}
