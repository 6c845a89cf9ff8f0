/*
 * Shares state with its activity only through activity.questions, read by page index, and
 * activity.currentQues, written on each selection; scroll callbacks do nothing.
 */
package com.callalio.hzhomework.photosearch.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Makes the question of the selected page the one the print button prints.
 */
class SmartPrintMorePageChangeListener implements ViewPager.OnPageChangeListener {
    final SmartPrintMoreActivity activity;

    SmartPrintMorePageChangeListener(SmartPrintMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The page position indexes questions directly, so questions must hold an entry for every
        // page the pager shows.
        activity.currentQues = activity.questions.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
