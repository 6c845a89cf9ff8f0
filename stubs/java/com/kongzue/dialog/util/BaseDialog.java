// Stand-in for Kongzue DialogV3 util.BaseDialog (com.kongzue.dialog_v3, not on Maven Central): shows a
// content view in an android Dialog over an activity, handles cancelable/back key and dismissal.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnBackClickListener;

public abstract class BaseDialog {

    protected final AppCompatActivity context;
    protected Dialog dialog;
    protected boolean cancelable = true;
    protected OnBackClickListener onBackClickListener;

    protected BaseDialog(AppCompatActivity context) {
        this.context = context;
    }

    /** Builds the dialog's content view. */
    protected abstract View createView();

    protected void showDialog() {
        runOnMain(() -> {
            if (context.isFinishing()) return;
            // This builds a plain android Dialog in a fixed look. The library shows its dialogs
            // through a DialogFragment, in the style chosen in its settings.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(createView());
            Window window = dialog.getWindow();
            if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
                if (onBackClickListener != null && onBackClickListener.onBackClick()) return true;
                if (cancelable) doDismiss();
                return true;
            });
            dialog.setOnDismissListener(d -> onDismissed());
            dialog.show();
        });
    }

    /** Called once the dialog has gone. */
    protected void onDismissed() {
    }

    public void doDismiss() {
        runOnMain(() -> {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        });
    }

    protected void applyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    protected static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    protected int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(10));
        return drawable;
    }
}
