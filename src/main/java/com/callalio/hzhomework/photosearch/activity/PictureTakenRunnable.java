package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.base.ApiConfig;

import com.callalio.hzhomework.photosearch.tools.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs on the camera screen's background thread: writes the JPEG the camera delivered to the path
 * prepared for it (imagePath), then tells cameraHandler, which switches to crop mode.
 */
class PictureTakenRunnable implements Runnable {
    final CameraActivity activity;
    final byte[] imgData;

    PictureTakenRunnable(CameraActivity activity, byte[] imgData) {
        this.activity = activity;
        this.imgData = imgData;
    }

    @Override
    public void run() {
        if (activity.imagePath == null) {
            // The path is prepared when the screen opens; a very early shot gets one here.
            activity.imagePath = new File(ApiConfig.PathUtils.getDirPath(activity),
                    "camera_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        }
        try (FileOutputStream out = new FileOutputStream(activity.imagePath)) {
            out.write(imgData);
        } catch (IOException e) {
            LogUtil.log("PictureTakenRunnable", e.toString());
            return;
        }
        activity.cameraHandler.sendEmptyMessage(0);
    }
}
