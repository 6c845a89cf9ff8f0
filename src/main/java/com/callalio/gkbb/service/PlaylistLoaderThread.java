/*
 * Copies the list PlaylistManager holds on a background thread. A non-empty copy is handed to the
 * service on the main thread.
 */
package com.callalio.gkbb.service;

import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.utils.PlaylistManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes over the playlist PlaylistManager already holds when the service starts; later lists
 * arrive as event 55.
 */
class PlaylistLoaderThread extends Thread {
    final AudioService service;

    PlaylistLoaderThread(AudioService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The copy keeps the service's list independent of whatever list object the manager
        // returns.
        final List<AudioItem> list = new ArrayList<AudioItem>(PlaylistManager.getInstance().getPlaylist(false));
        if (list.isEmpty()) {
            return;
        }
        service.handler.post(new Runnable() {
            @Override
            public void run() {
                // A list set on the service while this thread was reading is kept rather than
                // overwritten by this copy.
                if (service.playList.isEmpty()) {
                    service.playList = list;
                }
            }
        });
    }
}
