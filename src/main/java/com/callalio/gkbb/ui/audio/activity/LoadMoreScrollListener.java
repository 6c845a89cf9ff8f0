/*
 * Scroll listener on the search results that requests the next page when the user stops at the
 * bottom.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.widget.AbsListView;

import com.callalio.gkbb.view.RefreshListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final GlobalSearchAty activity;

    LoadMoreScrollListener(GlobalSearchAty activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Asks for the next page only when scrolling stops on the last row and getLoadMoreState()
        // is STATE_IDLE.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && activity.resultList.getLoadMoreState() == RefreshListView.STATE_IDLE) {
            // Incremented before the call because SearchRequest reads pageIndex when building its
            // parameters; with pageIndex 1 and 30 rows, stopping on position 29 requests page 2.
            activity.pageIndex++;
            activity.requestSearch(activity.keyword);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
