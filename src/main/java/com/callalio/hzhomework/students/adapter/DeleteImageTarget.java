/*
 * Glide target for ImageListAdapter rows that draws the image and keeps the row's progress_view in
 * step: shown when a load starts, hidden on success, failure or clearing. Each end state also
 * unregisters the url's progress listener from ImageProgressManager, so progress callbacks stop
 * once the load is over.
 */
package com.callalio.hzhomework.students.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.imgload.ImageProgressManager;

class DeleteImageTarget extends DrawableImageViewTarget {

    final com.chad.library.adapter.base.BaseViewHolder holder;
    final String url;
    final ImageListAdapter adapter;

    DeleteImageTarget(ImageListAdapter adapter, ImageView view, com.chad.library.adapter.base.BaseViewHolder holder, String url) {
        super(view);
        this.adapter = adapter;
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void onLoadStarted(Drawable errorDrawable) {
        // The base class sets the placeholder first, and the progress view then overlays it for
        // the length of the load.
        super.onLoadStarted(errorDrawable);
        holder.setVisible(R.id.progress_view, true);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        holder.setVisible(R.id.progress_view, false);
        ImageProgressManager.removeListener(url);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        holder.setVisible(R.id.progress_view, false);
        ImageProgressManager.removeListener(url);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Glide clears a target when its view is reused or the request is cancelled, so this path
        // also tidies up loads that never finish.
        super.onLoadCleared(placeholder);
        holder.setVisible(R.id.progress_view, false);
        ImageProgressManager.removeListener(url);
    }
}
