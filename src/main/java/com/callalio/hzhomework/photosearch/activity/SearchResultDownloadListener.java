/*
 * Follows a file download started from SearchResultActivity. On completion it closes the wait
 * dialog and opens the more-results screen. An error prints the stack trace and closes the dialog
 * without opening anything, while paused and warn only log. The other FileDownloadListener
 * callbacks are left empty.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

class SearchResultDownloadListener extends FileDownloadListener {
    final SearchResultActivity activity;

    SearchResultDownloadListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.e("paused", "paused");
    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        // The dialog is dismissed before navigating, so it is not left showing over the activity.
        activity.dismissWaitDialog();
        activity.openSearchMore();
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // Only the dialog is closed here; no message is shown and no retry is made.
        e.printStackTrace();
        activity.dismissWaitDialog();
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        // Only logged, so the wait dialog stays up on this path.
        Log.e("warn", "warn");
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
    }

}
