/*
 * Blocks Back for the countdown dialog: onKey consumes both the press and the release of
 * KEYCODE_BACK and returns false for every other key, leaving them to default handling.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final CountdownDialog dialog;

    BackKeyListener(CountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
