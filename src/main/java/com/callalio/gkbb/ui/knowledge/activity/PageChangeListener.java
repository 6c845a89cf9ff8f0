/*
 * Only onPageSelected does any work; both scroll callbacks are left empty.
 */
package com.callalio.gkbb.ui.knowledge.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the "n / total" counter of the image browser on the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageBrowseActivity activity;

    PageChangeListener(ImageBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With one image or none, the counter is left as it is; otherwise it shows a 1-based page,
        // e.g. position 0 of 5 images gives "1 / 5".
        if (activity.images.size() > 1) {
            activity.infoText.setVisibility(View.VISIBLE);
            activity.infoText.setText((position + 1) + " / " + activity.images.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
