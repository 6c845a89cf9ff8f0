/*
 * Success half of the notification cover download. The bitmap becomes the service's current cover
 * and the foreground notification is redrawn with it. A non-null bitmap is then written to disk
 * under the request url on the application's shared executor.
 */
package com.callalio.gkbb.service;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.entity.AudioItem;

/**
 * Shows the notification with the downloaded cover and keeps the cover on disk.
 */
class ImageLoadListener implements Response.Listener<Bitmap> {
    final AudioService service;
    final String imageUrl;
    final AudioItem audio;
    final boolean playing;

    ImageLoadListener(AudioService service, String imageUrl, AudioItem audio, boolean playing) {
        this.service = service;
        this.imageUrl = imageUrl;
        this.audio = audio;
        this.playing = playing;
    }

    @Override
    public void onResponse(final Bitmap bitmap) {
        service.coverBitmap = bitmap;
        service.showForegroundNotification(audio, playing, bitmap);
        // A null bitmap still redraws the notification, but nothing is saved; the file write is
        // moved to the executor so the callback thread does not wait on disk I/O.
        if (bitmap != null) {
            AudioApplication.executor.execute(new Runnable() {
                @Override
                public void run() {
                    service.saveCoverBitmap(bitmap, imageUrl);
                }
            });
        }
    }
}
