/*
 * Shows toasts through one shared currentToast. Each call cancels the toast still held, so a new
 * message replaces the previous one instead of queueing behind it. Toasts are built on the
 * application context. Variants supply text only, text with a chosen duration, or text with an
 * icon through a custom layout.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.XyApplication;

//消息提示工具
public class ToastUtil {

    /**
     * The last toast created, which each call cancels before showing another; it is static, so it
     * is shared across the whole app.
     */
    private static Toast currentToast = null;

    public static void showToast(Context context, CharSequence message, int duration) {
        // The cancel happens before the null check, so a null message still dismisses the current
        // toast.
        if (currentToast != null) {
            currentToast.cancel();
        }
        if (message == null || context == null) {
            return;
        }
        // Switching to the application context keeps the static toast from holding an activity.
        context = context.getApplicationContext();
        currentToast = Toast.makeText(context, message, duration);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.show();
    }

    //在所有的Activity中toast
    public static void showCenterToast(CharSequence message) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        if (message == null) {
            return;
        }
        ContextWrapper xyApplication = XyApplication.getInstance();
        // The toast is created with null text and given its message afterwards, and it shows for
        // LENGTH_LONG rather than the short default of showToast.
        currentToast = Toast.makeText(xyApplication, null, Toast.LENGTH_LONG);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.setText(message);
        currentToast.show();
    }
    public static void showToast(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence message) {
        ContextWrapper context = XyApplication.getInstance();
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    //在所有的Activity中toast（带图片）
    public static void showIconToast(String message, int resId) {
        ContextWrapper xyApplication = XyApplication.getInstance();
        if (currentToast != null) {
            currentToast.cancel();
        }
        if (message == null || xyApplication == null) {
            return;
        }
        currentToast = Toast.makeText(xyApplication.getApplicationContext(), message, Toast.LENGTH_LONG);
        LayoutInflater inflater = (LayoutInflater)XyApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates layout_icon_toast with no parent; an empty message hides the text view so only
        // the icon shows.
        View toastLayout = inflater.inflate(R.layout.layout_icon_toast, null);
        TextView toastMessage = toastLayout.findViewById(R.id.tv_toast_message);
        if (message != null && !message.equals(""))
            toastMessage.setText(message);
        else
            toastMessage.setVisibility(View.GONE);
        ImageView toastIcon = toastLayout.findViewById(R.id.iv_toast_icon);
        toastIcon.setImageResource(resId);
        currentToast.setView(toastLayout);
        // Uses CENTER_VERTICAL rather than the CENTER gravity the other methods use.
        currentToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        currentToast.setDuration(Toast.LENGTH_LONG);
        currentToast.show();
    }
}
