/*
 * Sends one seek broadcast per drag, at release, with the bar's final progress to the receivers of
 * AppConfig.audioPlayerServiceAction; the activity is used only as the Context that sends it.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.callalio.gkbb.helper.AppConfig;

/**
 * When the user lets go of the seek bar, the service seeks to that position (command 0x100).
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final AudioPlayAty activity;

    SeekBarChangeListener(AudioPlayAty activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so the positions passed during a drag send nothing and only the release below
     * seeks.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intent intent = new Intent();
        intent.setAction(AppConfig.audioPlayerServiceAction);
        intent.putExtra("command", 0x100);
        intent.putExtra("progress", seekBar.getProgress());
        activity.sendBroadcast(intent);
    }
}
