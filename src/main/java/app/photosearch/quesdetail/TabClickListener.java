/*
 * Handles a tab tap: it clears the fragment's ignoreScroll, scrolls to the top of the section at
 * the same index in views, and marks that tab current. For example, tab 1 scrolls to the answer
 * container.
 */
package app.photosearch.quesdetail;

import android.view.View;

/**
 * 点击tab栏头部负责跳转和更新tab状态
 */
class TabClickListener implements View.OnClickListener {
    final TabAdapter adapter;
    final int        position;

    TabClickListener(TabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.ignoreScroll = false;
        int top = adapter.fragment.views.get(position).getTop();
        adapter.fragment.scrollView.scrollToOffset(0, top);
        adapter.fragment.setCurrentPosition(position);
    }
}
