package com.callalio.hzhomework.students.dialog;

import c.f.a.a_2;
import c.f.a.l;

import com.callalio.hzhomework.students.tools.ToastUtil;

class DownloadListener extends l {
    final DatabaseDownloadDialog owner;

    DownloadListener(DatabaseDownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    protected void pending(a_2 task, int soFarBytes, int totalBytes) {
        owner.progressBar.setMax(100);
    }

    @Override
    protected void progress(a_2 task, int soFarBytes, int totalBytes) {
        int progress = (int) ((double) soFarBytes / (double) totalBytes * 100) + 1;
        owner.progressBar.setProgress(progress);
        owner.progressText.setText(progress + "%");
    }

    @Override
    protected void blockComplete(a_2 task) {

    }

    @Override
    protected void completed(a_2 task) {
        owner.copyDatabase();
        owner.onDownloadSuccess();
        owner.dismissAllowingStateLoss();
    }

    @Override
    protected void error(a_2 task, Throwable e) {
        e.printStackTrace();
        owner.dismissAllowingStateLoss();
        ToastUtil.showToast(owner.context, "下载失败!" + e.getMessage());
    }

    @Override
    protected void retry(final a_2 task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

    }

    @Override
    protected void connected(a_2 task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void paused(a_2 task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void warn(a_2 task) {

    }
}
