package com.callalio.gkbb.helper.listener;

/**
 * Told when a playback option popup (sleep timer, speed) closes.
 */
public interface PlaybackOptionListener {

    void onClick();
}
