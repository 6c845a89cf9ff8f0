package com.callalio.gkbb.ui.knowledge.activity;

import android.widget.ImageView;

import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.view.photoview.OnPhotoTapListener;

/**
 * 单击图片，退出本界面
 */
class PhotoTapExitListener implements OnPhotoTapListener {

    final ImageBrowseActivity.ImagePagerAdapter holder;

    PhotoTapExitListener(ImageBrowseActivity.ImagePagerAdapter imagePagerAdapter) {
        this.holder = imagePagerAdapter;
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        // The tap coordinates x and y are ignored; any tap on the photo finishes the adapter's
        // activity.
        Logger.debug("onPhotoTap");
        this.holder.activity.finish();
    }
}
