/*
 * Keeps the confirm view of CustomCountDownDialog in step with the wheel, greying it out and
 * disabling it while index 0 is selected.
 */
package com.callalio.gkbb.dialog;

import android.graphics.Color;

import com.callalio.gkbb.view.wheelview.widget.WheelView;

class CountDownWheelListener implements WheelView.OnWheelSelectListener {
    final CustomCountDownDialog dialog;

    CountDownWheelListener(CustomCountDownDialog customCountDownDialog) {
        this.dialog = customCountDownDialog;
    }

    @Override
    public void onSelected(int index, Object data) {
        // Index 0 disables confirming. Any other index restores the darker colour and re-enables
        // the view, so each selection leaves it in a definite state.
        if (index == 0) {
            this.dialog.ensureView.setTextColor(Color.parseColor("#999999"));
            this.dialog.ensureView.setEnabled(false);
            return;
        }
        this.dialog.ensureView.setTextColor(Color.parseColor("#333333"));
        this.dialog.ensureView.setEnabled(true);
    }
}
