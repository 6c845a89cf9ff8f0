/*
 * Receives the image path produced by TakeImageUri and stores it in the activity's imagePath,
 * where preview loading and media scanning later read it.
 */
package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomework.photosearch.tools.TakeImageUri;

class ImgUriCallback implements TakeImageUri.UriCallback {

    final CameraActivity activity;

    ImgUriCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetImgUri(String path) {
        activity.imagePath = path;
    }
}
