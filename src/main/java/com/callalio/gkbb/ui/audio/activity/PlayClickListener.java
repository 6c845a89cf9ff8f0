package com.callalio.gkbb.ui.audio.activity;

import android.view.View;

/**
 * Cancel button of the custom countdown dialog: closes it and leaves the timer as it was.
 */
class PlayClickListener implements View.OnClickListener {
    final AudioPlayAty activity;

    PlayClickListener(AudioPlayAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.countDownDialog != null) {
            activity.countDownDialog.dismiss();
        }
    }
}
