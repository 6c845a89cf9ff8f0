package com.callalio.hzhomework.students.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.callalio.hzhomework.students.imgload.ImageProgressManager;

/**
 * Gallery counterpart of DeleteImageTarget that changes progressView visibility directly instead
 * of going through the holder.
 */
class ProgressImageTarget extends com.bumptech.glide.d.a.e_2 {

    final ImageGalleryAdapter.ImageViewHolder holder;
    final String url;
    final ImageGalleryAdapter owner;

    ProgressImageTarget(ImageGalleryAdapter owner, ImageView view, ImageGalleryAdapter.ImageViewHolder holder, String url) {
        super(view);
        this.owner = owner;
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void a_5(Drawable errorDrawable) {
        super.a_5(errorDrawable);
        // The progress view is made visible again in this callback.
        holder.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(@NonNull Drawable resource, com.bumptech.glide.d.b.b_2<? super Drawable> transition) {
        super.a(resource, transition);
        holder.progressView.setVisibility(View.GONE);
        // After the resource is set, progressView is gone and the URL's listener is removed from
        // ImageProgressManager.
        ImageProgressManager.removeListener(url);
    }

}
