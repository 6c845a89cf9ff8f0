/*
 * Reacts to the stages of an image upload for CameraActivity: onStart changes the progress text,
 * and a result with data is passed on according to fromWhere.
 */
package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.PhotoSearchStrings;

import com.callalio.hzhomework.photosearch.bean.UploadSearchImageResult;
import com.callalio.hzhomework.photosearch.tools.ImageSearchTask;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;

class UploadImageCallback implements ImageSearchTask.Callback {
    final CameraActivity activity;

    UploadImageCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UploadSearchImageResult result) {
        if (result != null && result.getData() != null) {
            // Value 3 hands back only the getContext() value; other values open the search result
            // with getOssKey() and getContext().
            if (activity.fromWhere == 3) {
                activity.returnSearchContent(result.getData().getContext());
            } else {
                activity.openSearchResult(result.getData().getOssKey(), result.getData().getContext());
            }
        } else {
            // On an empty result or a failure the take-picture button is enabled again and the
            // dialog closed; only the empty result shows a toast here.
            activity.takePictureButton.setClickable(true);
            activity.dismissWaitDialog();
            ToastUtil.show(activity.context, activity.getString(PhotoSearchStrings.photosearch_upload_image_error));
        }
    }

    @Override
    public void onFailure() {
        activity.takePictureButton.setClickable(true);
        activity.dismissWaitDialog();
    }

    @Override
    public void onStart() {
        activity.progressDialog.setMessage(activity.getString(PhotoSearchStrings.photosearch_upload_image));
    }
}
