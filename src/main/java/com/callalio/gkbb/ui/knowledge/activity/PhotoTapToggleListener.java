package com.callalio.gkbb.ui.knowledge.activity;

import android.widget.ImageView;

import com.callalio.gkbb.view.photoview.OnPhotoTapListener;

/**
 * 点击PhotoView图片时，控制scrollView的显示/隐藏
 */
class PhotoTapToggleListener implements OnPhotoTapListener {

    /**
     * firstLoad doubles as the flag for whether scrollView is shown. Each tap flips it and fades
     * the view to match.
     */
    final ImageBrowseActivity.ImagePagerAdapter holder;

    PhotoTapToggleListener(ImageBrowseActivity.ImagePagerAdapter imagePagerAdapter) {
        this.holder = imagePagerAdapter;
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        if (this.holder.activity.firstLoad) {
            this.holder.activity.firstLoad = false;
            this.holder.activity.fadeView(this.holder.activity.scrollView, false);
            return;
        }
        this.holder.activity.firstLoad = true;
        this.holder.activity.fadeView(this.holder.activity.scrollView, true);
    }
}
