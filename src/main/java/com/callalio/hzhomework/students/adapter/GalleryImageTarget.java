/*
 * Glide target that puts a drawable into an ImageView and drives the circular progress view for
 * one image URL. A load start shows the progress view; success, failure and clearing hide it again
 * and unregister the progress listener that GalleryPagerAdapter.instantiateItem registered under
 * the same URL. Each callback first calls the superclass, so the ImageView still gets its
 * placeholder, resource or error drawable.
 */
package com.callalio.hzhomework.students.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.callalio.hzhomework.students.imgload.CircleProgressView;
import com.callalio.hzhomework.students.imgload.ImageProgressManager;

class GalleryImageTarget extends DrawableImageViewTarget {

    final GalleryPagerAdapter adapter;
    final CircleProgressView progressView;
    /**
     * Key for ImageProgressManager; it must equal the string passed to addListener, or
     * removeListener will not find the listener.
     */
    final String imageUrl;

    GalleryImageTarget(GalleryPagerAdapter adapter, ImageView imageView, CircleProgressView progressView, String imageUrl) {
        super(imageView);
        this.adapter = adapter;
        this.progressView = progressView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);

        // Shown here, and hidden again once the load succeeds, fails or is cleared.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
        super.onResourceReady(resource,transition);

        progressView.setVisibility(View.GONE);
        // Unregistering here ends progress callbacks for this URL once the image is shown.
        ImageProgressManager.removeListener(imageUrl);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        progressView.setVisibility(View.GONE);
        ImageProgressManager.removeListener(imageUrl);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Glide calls this when the request is cleared, for example by
        // GalleryPagerAdapter.destroyItem clearing the PhotoView, so a page destroyed mid-load
        // still hides its progress view and drops its listener.
        super.onLoadCleared(placeholder);
        progressView.setVisibility(View.GONE);
        ImageProgressManager.removeListener(imageUrl);
    }

}
