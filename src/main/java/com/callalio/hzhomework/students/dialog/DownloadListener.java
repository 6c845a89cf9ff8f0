/*
 * Forwards FileDownloader callbacks for one DatabaseDownloadDialog into its progress views and
 * finishing steps. pending sets the bar's range to 0–100, progress writes the percentage,
 * completed installs the file and closes the dialog, and error closes it and shows a toast. The
 * remaining callbacks do nothing.
 */
package com.callalio.hzhomework.students.dialog;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import com.callalio.hzhomework.students.tools.ToastUtil;

class DownloadListener extends FileDownloadListener {
    final DatabaseDownloadDialog owner;

    DownloadListener(DatabaseDownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        owner.progressBar.setMax(100);
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Computes the percent of bytes received, truncated: 1,536 of 4,096 bytes gives 37.5,
        // shown as 37%.
        int progress = (int) ((double) soFarBytes / (double) totalBytes * 100);
        owner.progressBar.setProgress(progress);
        owner.progressText.setText(progress + "%");
    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {

    }

    @Override
    protected void completed(BaseDownloadTask task) {
        // Copying comes first, so the version is recorded only when the new file is in place.
        if (owner.copyDatabase()) {
            owner.onDownloadSuccess();
        }
        // Dismisses whether or not the copy succeeded, allowing state loss in case the host has
        // already saved its state.
        owner.dismissAllowingStateLoss();
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        e.printStackTrace();
        owner.dismissAllowingStateLoss();
        // The toast appends the throwable's message to the failure text.
        ToastUtil.showToast(owner.context, "下载失败!" + e.getMessage());
    }

    @Override
    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }
}
