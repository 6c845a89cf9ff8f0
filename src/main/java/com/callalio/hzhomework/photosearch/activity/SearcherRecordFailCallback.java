package com.callalio.hzhomework.photosearch.activity;

import com.module.photo.search.http.callback.FailListener;

/**
 * On a failed request it only closes the wait dialog.
 */
class SearcherRecordFailCallback implements FailListener {
    final SearcherRecordActivity activity;

    SearcherRecordFailCallback(SearcherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(String arg0) {
        activity.dismissWaitDialog();
    }
}
