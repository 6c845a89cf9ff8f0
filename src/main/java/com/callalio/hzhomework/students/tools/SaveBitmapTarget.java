/*
 * Receives the bitmap Glide loads for ImageUtil.downloadAndSaveImage and hands it to
 * saveBitmapToGallery with the stored context; a failed load shows a toast instead.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class SaveBitmapTarget extends SimpleTarget<Bitmap> {

    /**
     * Kept to build toasts and send the media scan broadcast after the save.
     */
    final Context context;

    SaveBitmapTarget(final Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        ToastUtil.showToast("图片下载失败");
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        ImageUtil.saveBitmapToGallery(context, resource);
    }
}
