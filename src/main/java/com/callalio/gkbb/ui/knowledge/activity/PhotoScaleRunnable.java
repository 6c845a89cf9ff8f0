package com.callalio.gkbb.ui.knowledge.activity;

import com.callalio.gkbb.view.photoview.PhotoView;
import com.callalio.gkbb.view.photoview.ScaleDefaults;

/**
 * Animates the photo back to DEFAULT_SCALE.
 */
class PhotoScaleRunnable implements Runnable {

    final ImageBrowseActivity activity;
    final PhotoView view;

    PhotoScaleRunnable(ImageBrowseActivity activity, PhotoView photoView) {
        this.activity = activity;
        view = photoView;
    }

    public void run() {
        view.zoomTo(ScaleDefaults.DEFAULT_SCALE, true);
    }
}
