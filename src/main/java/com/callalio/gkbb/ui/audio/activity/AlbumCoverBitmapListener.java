package com.callalio.gkbb.ui.audio.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * Shows the album cover and paints the header behind it with a blurred copy.
 */
class AlbumCoverBitmapListener implements Response.Listener<Bitmap> {
    final SpecialAlbumAty activity;

    AlbumCoverBitmapListener(SpecialAlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        activity.coverImage.setImageBitmap(bitmap);
        try {
            activity.blurBackground(bitmap, activity.bgLayout);
        } catch (RuntimeException | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
