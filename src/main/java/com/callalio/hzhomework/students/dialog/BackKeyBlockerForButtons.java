package com.callalio.hzhomework.students.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyBlockerForButtons implements DialogInterface.OnKeyListener {
    final ButtonsDialog dialog;

    BackKeyBlockerForButtons(ButtonsDialog dialog) {
        this.dialog = dialog;
    }

    // Consumes the back key so the dialog can only be closed with its buttons
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys are not consumed and go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
