/*
 * Loads the next page of replies when the detail list stops with its last row visible.
 */
package com.callalio.homework.bbsmodule.activity;

import android.widget.AbsListView;

/** Scrolled to the last reply: the next page loads, if the last one came full. */
class TopicDetailScrollListener implements AbsListView.OnScrollListener {
    private final BbsHomeDetailAty activity;

    TopicDetailScrollListener(BbsHomeDetailAty activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || view.getCount() == 0
                || view.getLastVisiblePosition() < view.getCount() - 1) {
            return;
        }
        // pageOffset counts the replies loaded, leaving out the topic row, and a full last page
        // means more may follow. Example: pageSize 10 with 20 replies after page 2 gives 20 >= 20,
        // so page 3 loads. isLoading blocks a second request while one is out.
        if (!activity.isLoading && activity.pageOffset >= activity.pageIndex * activity.pageSize) {
            activity.pageIndex++;
            activity.isLoading = true;
            activity.loadReplies();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
