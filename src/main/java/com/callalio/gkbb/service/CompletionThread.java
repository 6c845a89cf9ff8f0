package com.callalio.gkbb.service;

import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.utils.PlayPermissionChecker;
import com.callalio.gkbb.utils.PrefsHelper;

/**
 * After a track ends: in single-loop mode ("intimate_radio_playmode" 1) the same track plays
 * again, otherwise the next one in the playlist. Playback is started on the main thread.
 */
class CompletionThread extends Thread {
    final AudioService service;

    CompletionThread(AudioService service) {
        this.service = service;
    }

    @Override
    public void run() {
        int playmode = PrefsHelper.getIntOrZero("intimate_radio_playmode");
        if (playmode != 1) {
            AudioItem next = service.getNextAudio(service.audioFileId);
            if (next == null || !PlayPermissionChecker.canPlay(next.filePath)) {
                return;
            }
            service.audioFileId = next.audioFileId;
            service.filePath = next.filePath;
            service.title = next.name;
            service.audioId = next.audioId;
        }
        service.handler.post(new Runnable() {
            @Override
            public void run() {
                service.playCurrentAudio();
            }
        });
    }
}
