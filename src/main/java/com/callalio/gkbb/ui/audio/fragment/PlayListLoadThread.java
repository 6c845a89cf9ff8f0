package com.callalio.gkbb.ui.audio.fragment;

import android.content.Intent;

import com.callalio.gkbb.helper.AppConfig;

/**
 * Announces that a new playlist has been shown, so the open list screens redraw their rows (the
 * playing marker follows the current audio).
 */
class PlayListLoadThread extends Thread {
    final AudioPlayListFrag fragment;

    PlayListLoadThread(AudioPlayListFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.attachedActivity != null) {
            fragment.attachedActivity.sendBroadcast(new Intent(AppConfig.audioLoadingFragmentAction));
        }
    }
}
