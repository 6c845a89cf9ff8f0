/*
 * Glide target for ImageGalleryAdapter rows that draws the loaded image and keeps the holder's
 * progressView in step: visible when a load starts, gone once it succeeds, fails or is cleared.
 * Each end state also unregisters the url's listener from ImageProgressManager, so progress
 * updates stop with the load.
 */
package com.callalio.hzhomework.students.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.callalio.hzhomework.students.imgload.ImageProgressManager;

class ProgressImageTarget extends DrawableImageViewTarget {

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
    public void onLoadStarted(Drawable errorDrawable) {
        super.onLoadStarted(errorDrawable);
        // The base class shows the placeholder first, and the progress view stays visible over it
        // until one of the three end callbacks runs.
        holder.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        holder.progressView.setVisibility(View.GONE);
        ImageProgressManager.removeListener(url);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        holder.progressView.setVisibility(View.GONE);
        ImageProgressManager.removeListener(url);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Glide calls this when the view is rebound or the request is cancelled, so a reused row
        // stops tracking the old url.
        super.onLoadCleared(placeholder);
        holder.progressView.setVisibility(View.GONE);
        ImageProgressManager.removeListener(url);
    }

}
