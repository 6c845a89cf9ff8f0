package com.callalio.gkbb.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible window height and reports when the soft keyboard appears or
 * goes (a loss of more than a fifth of the root height counts as the keyboard).
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View rootView;
    private KeyboardListener keyboardListener;
    private boolean showing;

    public KeyboardHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getHeight();
        int keyboardHeight = rootHeight - visible.bottom;
        boolean show = rootHeight > 0 && keyboardHeight > rootHeight / 5;
        if (show != showing) {
            showing = show;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}
