/*
 * Receives the result of an OCR image upload for SearchMoreActivity and fills the static shared
 * result list from it. When data arrives, it replaces the list's contents. It then either shows
 * the no-result state, or selects the first result and builds the question numbers and the detail
 * view. A missing result or missing data shows an upload-error toast, and a failure only hides the
 * loading overlay.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.view.View;

import app.photosearch.PhotoSearchStrings;

import com.callalio.hzhomework.photosearch.bean.UploadOcrImageResult;
import com.callalio.hzhomework.photosearch.tools.OcrUploadHelper;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;

import java.util.ArrayList;

class SearchMoreOcrCallback implements OcrUploadHelper.OcrUploadCallback {
    final SearchMoreActivity activity;

    SearchMoreOcrCallback(SearchMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(UploadOcrImageResult result) {
        activity.loadingLayout.setVisibility(View.GONE);
        if (result != null && result.getData() != null) {
            // An existing list is cleared and refilled in place, so any other reference to the
            // same list object sees the new results.
            if (SearchMoreActivity.searchResults == null) {
                SearchMoreActivity.searchResults = new ArrayList<>();
            } else {
                SearchMoreActivity.searchResults.clear();
            }
            SearchMoreActivity.searchResults.addAll(result.getData());
            if (SearchMoreActivity.searchResults.isEmpty()) {
                activity.showNoResult();
            } else {
                // The first result is made current before the three view calls that follow, so
                // they all build from it.
                activity.currentData = SearchMoreActivity.searchResults.get(0);
                activity.showSearchResult();
                activity.buildQuesNumbers();
                activity.showQuesDetail();
            }
        } else {
            activity.loadingLayout.setVisibility(View.GONE);
            ToastUtil.show(activity.context, activity.getString(PhotoSearchStrings.photosearch_upload_image_error));
        }
    }

    @Override
    public void onFailure() {
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
