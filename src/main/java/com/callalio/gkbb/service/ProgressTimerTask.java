package com.callalio.gkbb.service;

import android.content.Intent;

import com.callalio.gkbb.helper.AppConfig;

/**
 * Once a second, while a prepared player is playing, broadcasts the position and the duration
 * (ms) to the player screens.
 */
class ProgressTimerTask extends java.util.TimerTask {
    final AudioService service;

    ProgressTimerTask(AudioService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if (service.player == null || !service.prepared || !service.player.isPlaying()) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(AppConfig.audioPlayAction);
            intent.putExtra("currentTime", (int) service.player.getCurrentPosition());
            intent.putExtra("totalTime", (int) service.player.getDuration());
            service.sendBroadcast(intent);
        } catch (IllegalStateException e) {
            // The player was released between the checks; the next tick sees it gone.
        }
    }
}
