/*
 * Holds the SearcherRecordActivity it was built with; when the dialog's back press arrives, it
 * asks that activity to dismiss its wait dialog and returns false.
 */
package com.callalio.hzhomework.photosearch.activity;

import com.kongzue.dialog.interfaces.OnBackClickListener;

/**
 * Back while the subjects load closes the wait dialog.
 */
class SearcherRecordBackClickListener implements OnBackClickListener {
    final SearcherRecordActivity activity;

    SearcherRecordBackClickListener(SearcherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onBackClick() {
        activity.dismissWaitDialog();
        return false;
    }
}
