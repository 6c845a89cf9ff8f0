/*
 * Starts loading the next page when the topic list comes to rest with its last row visible.
 */
package com.callalio.homework.bbsmodule.activity;

import android.view.View;
import android.widget.AbsListView;

/** Scrolled to the last topic: the next page loads, if the last one came full. */
class BbsHomeScrollListener implements AbsListView.OnScrollListener {
    private final BbsHomeAty activity;

    BbsHomeScrollListener(BbsHomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only once scrolling stops with the last row on screen; an empty list never triggers
        // a load.
        if (scrollState != SCROLL_STATE_IDLE || view.getCount() == 0
                || view.getLastVisiblePosition() < view.getCount() - 1) {
            return;
        }
        boolean loading = activity.loadingTopicsLayout.getVisibility() == View.VISIBLE;
        // pageOffset holds the number of topics loaded so far, and a full last page means more may
        // exist. Example: pageSize 10 with 20 topics after page 2 gives 20 >= 20, so page 3 loads;
        // 17 topics means the end was reached. The loading layout's visibility serves as the
        // in-flight flag, so no second request starts.
        if (!loading && activity.pageOffset >= activity.pageIndex * activity.pageSize) {
            activity.pageIndex++;
            activity.loadTopics();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
