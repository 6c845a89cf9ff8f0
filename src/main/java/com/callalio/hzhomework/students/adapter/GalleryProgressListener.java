package com.callalio.hzhomework.students.adapter;

import com.callalio.hzhomework.students.imgload.CircleProgressView;
import com.callalio.hzhomework.students.imgload.ImageProgressListener;

/**
 * Pushes each progress value straight into the holder's progressView (ImageGalleryAdapter), keeping
 * that holder referenced while registered, or into one pager page's progress view
 * (GalleryPagerAdapter). The adapter reference is stored but not read here.
 */
class GalleryProgressListener implements ImageProgressListener {

    final ImageGalleryAdapter owner;
    final ImageGalleryAdapter.ImageViewHolder holder;
    final GalleryPagerAdapter adapter;
    final CircleProgressView progressView;

    GalleryProgressListener(ImageGalleryAdapter owner, ImageGalleryAdapter.ImageViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
        this.adapter = null;
        this.progressView = holder.progressView;
    }

    GalleryProgressListener(GalleryPagerAdapter adapter, CircleProgressView progressView) {
        this.owner = null;
        this.holder = null;
        this.adapter = adapter;
        this.progressView = progressView;
    }

    @Override
    public void onProgress(int progress) {
        progressView.setProgress(progress);
    }

}
