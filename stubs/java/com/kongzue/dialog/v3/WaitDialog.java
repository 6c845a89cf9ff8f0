// Stand-in for Kongzue DialogV3 v3.WaitDialog (com.kongzue.dialog_v3, not on Maven Central): the tip box with
// a spinner that stays until TipDialog.dismiss() (or back, when cancelable).
package com.kongzue.dialog.v3;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class WaitDialog extends TipDialog {

    protected WaitDialog(AppCompatActivity context, CharSequence message) {
        super(context, message, null);
    }

    public static WaitDialog show(AppCompatActivity context, CharSequence message) {
        WaitDialog waitDialog = new WaitDialog(context, message);
        waitDialog.open();
        return waitDialog;
    }

    @Override
    protected View createMark() {
        return new ProgressBar(context);
    }
}
