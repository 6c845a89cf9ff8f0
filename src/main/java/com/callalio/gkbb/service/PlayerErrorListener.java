/*
 * Reacts to a player failure by logging the codes, releasing the player and posting message 2,
 * which PlaybackHandler turns into a pause.
 */
package com.callalio.gkbb.service;

import com.callalio.gkbb.utils.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A player error releases the player and tells the screens playback stopped.
 */
class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
    final AudioService service;

    PlayerErrorListener(AudioService service) {
        this.service = service;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Logger.error("AudioService", "player error what=" + what + " extra=" + extra);
        // Cleared before the release so ProgressTimerTask stops querying the player.
        service.prepared = false;
        service.releasePlayer();
        service.handler.sendEmptyMessage(2);
        return true;
    }
}
