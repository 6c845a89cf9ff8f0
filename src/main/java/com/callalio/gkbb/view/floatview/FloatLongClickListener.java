/*
 * Turns a long press on the small floating view into its OnFloatLongClickListener callback, unless
 * the touch handler flagged the gesture as a drag.
 */
package com.callalio.gkbb.view.floatview;

import android.view.View;

/**
 * 长按监听器
 */
class FloatLongClickListener implements View.OnLongClickListener {
    final FloatWindowSmallView view;

    FloatLongClickListener(FloatWindowSmallView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.view.longClickListener != null) {
            // A drag sets moved, so this long press is swallowed and the flag reset for the next
            // press.
            if (this.view.moved) {
                this.view.moved = false;
            } else {
                this.view.longClickListener.onFloatLongClick();
            }
        }
        return true;
    }
}
