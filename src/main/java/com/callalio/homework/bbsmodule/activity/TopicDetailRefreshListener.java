/*
 * Resets reply paging to the first page and reloads when the detail list is pulled down.
 */
package com.callalio.homework.bbsmodule.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull down: the replies load again from page 1. */
class TopicDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final BbsHomeDetailAty activity;

    TopicDetailRefreshListener(BbsHomeDetailAty activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        activity.pageOffset = 0;
        // isLoading is set before the request so the scroll listener does not start a second page
        // load in the meantime; the reply listeners clear it.
        activity.isLoading = true;
        activity.loadReplies();
    }
}
