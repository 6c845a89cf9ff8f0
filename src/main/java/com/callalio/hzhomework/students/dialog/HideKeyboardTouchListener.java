/*
 * Touch handler for the login dialog that hides the soft keyboard on every touch, using the window
 * token of the dialog's decor view. It returns false so the touch still goes on to the view's
 * normal handling, such as focus and clicks.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Objects;

class HideKeyboardTouchListener implements View.OnTouchListener {

    final LoginDialogFragment host;

    HideKeyboardTouchListener(LoginDialogFragment loginDialogFragment) {
        host = loginDialogFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager inputManager = (InputMethodManager) host.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // requireNonNull throws if the dialog has no window at that moment.
            inputManager.hideSoftInputFromWindow(Objects
                    .requireNonNull(host.getDialog().getWindow())
                    .getDecorView().getWindowToken(), 0);
        }
        return false;
    }
}
