/*
 * When a subject page is selected in SearcherRecordActivity, posts a MutablePageState with that
 * subject's id and visible set to false. It then hides the plain next button and shows the image
 * one in its place. Nothing happens while the subject list is null or empty.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.photosearch.model.MutablePageState;

import de.greenrobot.event.EventBus;

class SearcherRecordPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearcherRecordActivity activity;

    SearcherRecordPageChangeListener(SearcherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (activity.subjects != null && activity.subjects.size() > 0) {
            MutablePageState holder = new MutablePageState();
            // The pager's current item, not the callback argument, picks the subject whose id is
            // posted.
            holder.setPage(activity.subjects.get(activity.viewPager.getCurrentItem()).getSubjectId());
            holder.setVisible(false);
            EventBus.getDefault().post(holder);
            activity.nextButton.setVisibility(View.GONE);
            activity.nextImageButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
