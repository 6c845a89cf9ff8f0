package com.callalio.homework.bbsmodule.activity;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull down: the topics load again from page 1. */
class BbsHomeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final BbsHomeAty activity;

    BbsHomeRefreshListener(BbsHomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        activity.pageOffset = 0;
        activity.loadTopics();
        // nothing was sent (offline): the pull ends here
        if (activity.loadingTopicsLayout.getVisibility() != View.VISIBLE) {
            refreshView.onRefreshComplete();
        }
    }
}
