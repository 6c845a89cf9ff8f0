/*
 * Click handler for one question tab: it holds the tab's position and on each click passes it to
 * the owning bar's current listener, doing nothing when none is set.
 */
package com.callalio.hzhomework.photosearch.customize;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final QuesTitleAdapter adapter;
    final int position;

    TabClickListener(QuesTitleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.navigationBar.tabClickListener !=null) {
            adapter.navigationBar.tabClickListener.onClick(position);
        }
    }
}
