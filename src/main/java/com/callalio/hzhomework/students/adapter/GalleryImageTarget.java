package com.callalio.hzhomework.students.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.callalio.hzhomework.students.imgload.CircleProgressView;
import com.callalio.hzhomework.students.imgload.ImageLoader2;

/**
 * Glide target for one pager page. It also controls that page's progress view.
 */
class GalleryImageTarget extends com.bumptech.glide.d.a.e_2 {

    final GalleryPagerAdapter adapter;
    final CircleProgressView progressView;
    final String imageUrl;

    GalleryImageTarget(GalleryPagerAdapter adapter, ImageView imageView, CircleProgressView progressView, String imageUrl) {
        super(imageView);
        this.adapter = adapter;
        this.progressView = progressView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void a_5(Drawable drawable) {
        super.a_5(drawable);

        // Shown here, and hidden again in a(...) once a Drawable resource arrives.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(@NonNull Drawable resource, com.bumptech.glide.d.b.b_2<? super Drawable> transition) {
        super.a(resource,transition);

        // Hidden only after the base call has handled the resource. imageUrl is the same string
        // instantiateItem used with the progress listener.
        progressView.setVisibility(View.GONE);
        ImageLoader2.a(imageUrl);
    }

}
