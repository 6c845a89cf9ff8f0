package com.callalio.hzhomework.students.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.imgload.ImageProgressManager;

/**
 * Load target for one row's image view; it keeps the row holder and URL so the load callbacks can
 * update that row and unregister its progress listener.
 */
class DeleteImageTarget extends com.bumptech.glide.d.a.e_2 {

    final com.chad.library.adapter.base.n holder;
    final String url;
    final ImageListAdapter adapter;

    DeleteImageTarget(ImageListAdapter adapter, ImageView view, com.chad.library.adapter.base.n holder, String url) {
        super(view);
        this.adapter = adapter;
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void a_5(Drawable errorDrawable) {
        super.a_5(errorDrawable);
        holder.c(R.id.progress_view, true);
    }

    @Override
    public void a(@NonNull Drawable resource, com.bumptech.glide.d.b.b_2<? super Drawable> transition) {
        super.a(resource, transition);
        holder.c(R.id.progress_view, false);
        // Once the resource arrives, the progress listener that convert registered for this URL is
        // dropped.
        ImageProgressManager.removeListener(url);
    }
}
