package com.callalio.gkbb.ui.knowledge.activity;

import android.widget.ImageView;

import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.view.photoview.OnOutsidePhotoTapListener;

class OutsidePhotoTapExitListener implements OnOutsidePhotoTapListener {

    final ImageBrowseActivity.ImagePagerAdapter holder;

    OutsidePhotoTapExitListener(ImageBrowseActivity.ImagePagerAdapter imagePagerAdapter) {
        this.holder = imagePagerAdapter;
    }

    @Override
    public void onOutsidePhotoTap(ImageView view) {
        Logger.debug("onOutsidePhotoTap");
        // finish() is called on every outside tap, with no check of zoom or swipe state.
        this.holder.activity.finish();
    }
}
