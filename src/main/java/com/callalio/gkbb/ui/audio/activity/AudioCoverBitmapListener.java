/*
 * Success callback for a cover on the play screen. A non-null bitmap becomes the screen's cover
 * and the blurred backdrop is redrawn. The file write then runs on the shared executor.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.callalio.gkbb.AudioApplication;

/**
 * Shows a downloaded cover and keeps a copy on disk under the url's name.
 */
class AudioCoverBitmapListener implements Response.Listener<Bitmap> {
    final AudioPlayAty activity;
    final String url;

    AudioCoverBitmapListener(AudioPlayAty activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResponse(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Set first because applyCoverBlur takes no bitmap argument.
        activity.coverBitmap = bitmap;
        activity.applyCoverBlur();
        AudioApplication.executor.execute(new Runnable() {
            @Override
            public void run() {
                activity.saveCoverToFile(bitmap, url);
            }
        });
    }
}
