package com.callalio.gkbb.ui.knowledge.activity;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final KnowSubjectAty activity;

    ListScrollListener(KnowSubjectAty knowSubjectAty) {
        this.activity = knowSubjectAty;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Runs for each change of scroll position, whatever the visible range or item count.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.updateHeaderAlpha();
    }
}
