package com.callalio.gkbb.view.photoview;

import android.widget.ImageView;

/**
 * A single tap on the view outside the displayed image.
 */
public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView view);
}
