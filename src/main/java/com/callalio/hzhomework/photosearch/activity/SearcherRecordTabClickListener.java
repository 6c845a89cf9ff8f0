/*
 * Handles a click on one subject tab. It moves SearcherRecordActivity's pager to the tab's
 * position, then posts a MutablePageState with that subject's id and visible set to false. It also
 * swaps the plain next button for the image one, matching SearcherRecordPageChangeListener. Clicks
 * do nothing while the subject list is null or empty.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.view.View;

import app.photosearch.model.MutablePageState;

import de.greenrobot.event.EventBus;

class SearcherRecordTabClickListener implements View.OnClickListener {
    final SearcherRecordTitleAdapter owner;
    /**
     * Index of the tab in both the title bar and the pager, fixed when the title view is built.
     */
    final int position;

    SearcherRecordTabClickListener(SearcherRecordTitleAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.subjects != null && owner.activity.subjects.size() > 0) {
            owner.activity.viewPager.setCurrentItem(position);
            MutablePageState holder = new MutablePageState();
            // The subject is read from the pager after it has moved, so the posted id is that of
            // the tab just clicked.
            holder.setPage(owner.activity.subjects.get(owner.activity.viewPager.getCurrentItem()).getSubjectId());
            holder.setVisible(false);
            EventBus.getDefault().post(holder);
            owner.activity.nextButton.setVisibility(View.GONE);
            owner.activity.nextImageButton.setVisibility(View.VISIBLE);
        }
    }
}
