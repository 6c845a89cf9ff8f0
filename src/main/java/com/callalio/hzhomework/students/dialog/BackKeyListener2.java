package com.callalio.hzhomework.students.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener {
    final ButtonsDialog dialog;

    BackKeyListener2(ButtonsDialog dialog) {
        this.dialog = dialog;
    }

    // Consumes the back key so the dialog can only be closed with its buttons
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys are not consumed and go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
