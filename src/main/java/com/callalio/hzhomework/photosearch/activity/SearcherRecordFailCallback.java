/*
 * Handles a failed request for SearcherRecordActivity by closing its wait dialog. The failure
 * message passed in is not used.
 */
package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomewok.basemodule.callback.FailCallback;

class SearcherRecordFailCallback implements FailCallback {
    final SearcherRecordActivity activity;

    SearcherRecordFailCallback(SearcherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(String arg0) {
        activity.dismissWaitDialog();
    }
}
