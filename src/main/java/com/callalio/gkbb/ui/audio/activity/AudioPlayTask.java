package com.callalio.gkbb.ui.audio.activity;

import com.callalio.gkbb.utils.PlayPermissionChecker;

/**
 * Asks the service to play a file. It runs on the shared executor and waits a moment first, so
 * the service started in onCreate has registered its receiver.
 */
class AudioPlayTask implements Runnable {
    final AudioPlayAty activity;
    final String filePath;
    final String audioFileId;
    final String audioName;

    AudioPlayTask(AudioPlayAty activity, String filePath, String audioFileId, String audioName) {
        this.activity = activity;
        this.filePath = filePath;
        this.audioFileId = audioFileId;
        this.audioName = audioName;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            return;
        }
        if (PlayPermissionChecker.canPlay(filePath)) {
            activity.sendPlayBroadcast(filePath, audioFileId, audioName);
        }
    }
}
