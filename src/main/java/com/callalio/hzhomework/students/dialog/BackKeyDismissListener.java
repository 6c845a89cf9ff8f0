package com.callalio.hzhomework.students.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Consumes the back key so the update dialog cannot be closed with it.
class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    final UpdateDialog dialog;

    BackKeyDismissListener(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
