package com.callalio.gkbb.ui.audio.activity;

import android.view.View;

import com.callalio.gkbb.AudioApplication;

/**
 * Confirm button of the custom countdown dialog: starts the sleep countdown for the chosen
 * minutes, marks the custom row of the timer popup and closes the dialog.
 */
class TimerClickListener implements View.OnClickListener {
    final AudioPlayAty activity;

    TimerClickListener(AudioPlayAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.countDownDialog == null) {
            return;
        }
        int minutes = activity.countDownDialog.getSelectedValue();
        if (minutes > 0) {
            if (activity.pausePopup != null) {
                activity.pausePopup.selectCustomOption();
            }
            // Ticks every second, as the preset rows do.
            AudioApplication.startCountDown(minutes * 60000L, 1000);
        }
        activity.countDownDialog.dismiss();
    }
}
