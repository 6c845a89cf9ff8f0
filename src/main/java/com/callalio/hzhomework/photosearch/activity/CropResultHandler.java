/*
 * Receives the save outcome, sent as message 1 or 2, and picks CameraActivity's next step from it.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.os.Handler;
import android.os.Message;

import app.photosearch.PhotoSearchStrings;

import com.callalio.hzhomework.photosearch.tools.ToastUtil;

class CropResultHandler extends Handler {
    final CameraActivity activity;

    CropResultHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1: image saved, 2: saving failed
        switch (msg.what) {
            case 1:
                // After a save, fromWhere 2 opens the editor and 0 or 3 uploads the photo for
                // search; any other value, such as 1, does nothing further.
                switch (activity.fromWhere) {
                    case 2:
                        activity.openImageEditor();
                        break;
                    case 0:
                    case 3:
                        activity.uploadPhotoForSearch();
                        break;
                }
                break;
            case 2:
                // On failure the wait dialog closes and a toast reports it, and the screen stays
                // as it is.
                activity.dismissWaitDialog();
                ToastUtil.show(activity.context, activity.getString(PhotoSearchStrings.photosearch_crop_image_failure));
                break;
        }
    }
}
