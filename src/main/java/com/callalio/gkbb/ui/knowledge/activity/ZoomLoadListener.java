package com.callalio.gkbb.ui.knowledge.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载完成后，用加载的图片调整PhotoView显示
 */
class ZoomLoadListener implements ImageLoadingListener {

    final ImageBrowseActivity.ImagePagerAdapter holder;

    ZoomLoadListener(ImageBrowseActivity.ImagePagerAdapter imagePagerAdapter) {
        this.holder = imagePagerAdapter;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Uses holder.photoView as it stands when loading finishes, not the view the loader passed
        // in, so if the adapter has since pointed that field at another page, that page is the one
        // adjusted.
        this.holder.activity.adjustLongImage(loadedImage,this.holder.photoView);
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
