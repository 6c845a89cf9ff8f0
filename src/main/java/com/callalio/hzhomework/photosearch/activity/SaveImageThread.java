/*
 * Saves the image off the UI thread, then reports to cropHandler: message 1 after a successful
 * save and media scan, message 2 after a failed save.
 */
package com.callalio.hzhomework.photosearch.activity;

class SaveImageThread extends Thread {
    final CameraActivity activity;

    SaveImageThread(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        if (activity.saveImageFile()) {
            activity.scanImgFile();
            activity.cropHandler.sendEmptyMessage(1);
        } else {
            activity.cropHandler.sendEmptyMessage(2);
        }
    }
}
