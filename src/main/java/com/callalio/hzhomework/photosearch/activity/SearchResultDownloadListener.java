package com.callalio.hzhomework.photosearch.activity;

import android.util.Log;

import c.f.a.a_2;
import c.f.a.l;

/**
 * Reacts to the end of a result download. Only completed, error, paused and warn do anything.
 */
class SearchResultDownloadListener extends l {
    final SearchResultActivity activity;

    SearchResultDownloadListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void pending(a_2 task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(a_2 task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void paused(a_2 task, int soFarBytes, int totalBytes) {
        Log.e("paused", "paused");
    }

    @Override
    protected void blockComplete(a_2 task) {
    }

    @Override
    protected void completed(a_2 task) {
        // The wait dialog is closed before the completion work runs.
        activity.dismissWaitDialog();
        activity.onDownloadCompleted();
    }

    @Override
    protected void error(a_2 task, Throwable e) {
        // An error closes the dialog but skips onDownloadCompleted.
        e.printStackTrace();
        activity.dismissWaitDialog();
    }

    @Override
    protected void warn(a_2 task) {
        Log.e("warn", "warn");
    }

    @Override
    protected void connected(a_2 task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void retry(a_2 task, Throwable ex, int retryingTimes, int soFarBytes) {
    }

}
