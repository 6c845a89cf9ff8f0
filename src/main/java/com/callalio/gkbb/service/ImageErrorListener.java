/*
 * Error half of the notification cover download. It clears the service's stored cover and redraws
 * the foreground notification without a bitmap. It reuses the audio item and the playing flag
 * captured when the request was made.
 */
package com.callalio.gkbb.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.entity.AudioItem;

/**
 * Without a cover the notification shows the default icon.
 */
class ImageErrorListener implements Response.ErrorListener {
    final AudioService service;
    final String imageUrl;
    final AudioItem audio;
    final boolean playing;

    ImageErrorListener(AudioService service, String imageUrl, AudioItem audio, boolean playing) {
        this.service = service;
        this.imageUrl = imageUrl;
        this.audio = audio;
        this.playing = playing;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        service.coverBitmap = null;
        service.showForegroundNotification(audio, playing, null);
    }
}
