/*
 * Whatever message arrives, it scans the image file, reloads the preview, switches to crop mode
 * and closes the camera, always in this order.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.os.Handler;
import android.os.Message;

class CameraActivityHandler extends Handler {
    final CameraActivity activity;

    CameraActivityHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.scanImgFile();
        activity.loadPreviewBitmap(true);
        activity.showCropMode();
        activity.closeCamera();
    }
}
