/*
 * Download callbacks for UpdateDialog. It sets up and advances the dialog's progress bar and
 * percentage text, installs the APK on success, and on error closes the dialog with a toast. The
 * callbacks the update flow does not use are left empty.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.Intent;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.callalio.hzhomework.students.tools.ToastUtil;

class UpdateDownloadListener extends FileDownloadListener {

    final UpdateDialog dialog;

    UpdateDownloadListener(UpdateDialog updateDialog) {
        dialog = updateDialog;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Progress is shown as a percentage, so the maximum is fixed at 100 before any bytes
        // arrive.
        dialog.progressBar.setMax(100);
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // The division is done in double to avoid integer division. For example, 3,500,000 of
        // 7,000,000 bytes gives 50, shown as "50%".
        int progress = (int) ((soFarBytes / (double) totalBytes) * 100);
        dialog.progressBar.setProgress(progress);
        dialog.progressText.setText(progress + "%");
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        dialog.installApk(dialog.apkPath);
        // Closing allows state loss because the callback may arrive while the activity is stopped.
        dialog.dismissAllowingStateLoss();
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        e.printStackTrace();
        dialog.dismissAllowingStateLoss();
        ToastUtil.showToast(dialog.context, "下载失败!" + e.getMessage());
        // As when a forced update is declined, a failed download sends the FORCE_UPDATA broadcast.
        if (dialog.forceUpdate) {
            Intent intent = new Intent();
            intent.setAction("com.callalio.hzhomework.students.FORCE_UPDATA");
            dialog.context.sendBroadcast(intent);
        }
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {

    }

    @Override
    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }
}
