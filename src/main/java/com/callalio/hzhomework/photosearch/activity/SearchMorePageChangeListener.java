/*
 * Tracks which OCR result SearchMoreActivity's pager is showing. On each page selection, the
 * matching entry of the static result list becomes the current data. When the activity was opened
 * from printing, the new position is also posted on the EventBus as a PositionHolder.
 */
package com.callalio.hzhomework.photosearch.activity;

import androidx.viewpager.widget.ViewPager;

import app.photosearch.model.PositionHolder;

import de.greenrobot.event.EventBus;

class SearchMorePageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchMoreActivity activity;

    SearchMorePageChangeListener(SearchMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Indexes the static list directly, so the pager must never have more pages than the list
        // has entries.
        activity.currentData = SearchMoreActivity.searchResults.get(position);
        if (activity.fromPrint)
            EventBus.getDefault().post(new PositionHolder(position));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}
