package com.callalio.hzhomework.students.adapter;

import com.callalio.hzhomework.students.imgload.CircleProgressView;
import com.callalio.hzhomework.students.imgload.ImageProgressListener;

/**
 * Pushes load progress into one pager page's progress view. The adapter reference is stored but
 * not read here.
 */
class GalleryProgressListener implements ImageProgressListener {

    final GalleryPagerAdapter adapter;
    final CircleProgressView progressView;

    GalleryProgressListener(GalleryPagerAdapter adapter, CircleProgressView progressView) {
        this.adapter = adapter;
        this.progressView = progressView;
    }

    @Override
    public void onProgress(int progress) {
        progressView.setProgress(progress);
    }

}
