package com.callalio.gkbb.ui.audio.activity;

import com.callalio.gkbb.helper.listener.PlaybackOptionListener;

/**
 * When the sleep-timer popup closes, the countdown label is brought up to date.
 */
class PlayerStateCallback implements PlaybackOptionListener {
    final AudioPlayAty activity;

    PlayerStateCallback(AudioPlayAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.refreshCountDownText();
    }
}
