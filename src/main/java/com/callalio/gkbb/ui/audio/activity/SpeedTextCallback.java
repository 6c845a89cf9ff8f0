package com.callalio.gkbb.ui.audio.activity;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.helper.listener.PlaybackOptionListener;

/**
 * When the speed popup closes, the speed label shows the speed now in use.
 */
class SpeedTextCallback implements PlaybackOptionListener {
    final AudioPlayAty activity;

    SpeedTextCallback(AudioPlayAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.speedText.setText("x" + AudioApplication.playbackSpeed);
    }
}
