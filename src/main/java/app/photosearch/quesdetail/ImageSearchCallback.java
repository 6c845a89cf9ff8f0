/*
 * Handles the outcome of an ImageSearchTask for SmartPrintFragment. A result with data puts the
 * recognised text into the fragment's editQuesBody, its question bean and its body view; a result
 * without data shows an upload error toast when a context is present.
 */
package app.photosearch.quesdetail;

import android.view.View;

import app.photosearch.PhotoSearchStrings;

import com.callalio.hzhomework.photosearch.bean.UploadSearchImageResult;
import com.callalio.hzhomework.photosearch.tools.ImageSearchTask;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;

/**
 * The text recognised on the search image becomes the body of the edit page.
 */
class ImageSearchCallback implements ImageSearchTask.Callback {
    final SmartPrintFragment fragment;

    ImageSearchCallback(SmartPrintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(UploadSearchImageResult result) {
        if (result != null && result.getData() != null) {
            fragment.editQuesBody = result.getData().getContext();
            fragment.quesBean.setContent(fragment.editQuesBody);
            fragment.quesBodyView.setText(fragment.editQuesBody);
        } else if (fragment.context != null) {
            ToastUtil.show(fragment.context, fragment.context.getString(PhotoSearchStrings.photosearch_upload_image_error));
        }
        // On success, missing data or failure alike, the loading layout is hidden and the question
        // container shown again; onFailure shows no message.
        showContent();
    }

    @Override
    public void onFailure() {
        showContent();
    }

    private void showContent() {
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.quesContainer.setVisibility(View.VISIBLE);
    }
}
