/*
 * Shows a toast; this needs a thread with a Looper, normally the main thread.
 */
package com.callalio.homework.bbsmodule.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
