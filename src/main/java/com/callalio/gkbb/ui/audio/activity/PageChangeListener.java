/*
 * Keeps the two tab markers of the play screen's pager in step with the selected page. Only
 * selection matters here, so both scroll callbacks are empty.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Moves the marker under the playlist page tabs: page 0 is the playlist, page 1 the history.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AudioPlayAty activity;

    PageChangeListener(AudioPlayAty activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 or 1 hides both markers.
        activity.playListChoseIcon.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        activity.historyChoseIcon.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
