package com.callalio.hzhomework.students.adapter;

/**
 * Pushes each progress value straight into the holder's progressView, keeping that holder
 * referenced while registered.
 */
class GalleryProgressListener implements com.callalio.hzhomework.students.imgload.ImageProgressListener {

    final ImageGalleryAdapter owner;
    final ImageGalleryAdapter.ImageViewHolder holder;

    GalleryProgressListener(ImageGalleryAdapter owner, ImageGalleryAdapter.ImageViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress) {
        holder.progressView.setProgress(progress);
    }

}
