package com.callalio.gkbb.view.photoview;

import android.widget.ImageView;

/**
 * A single tap on the image; x and y are fractions (0..1) of the displayed image.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
