package com.callalio.gkbb.view.wheelview.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 *      描  述：滑动事件监听器
 */

class WheelScrollListener implements AbsListView.OnScrollListener {
    /**
     * The one wheel this listener snaps. It reads the wheel's children and itemHeight directly, so
     * each wheel needs its own listener.
     */
    final WheelView wheelView;

    WheelScrollListener(WheelView view){
        this.wheelView = view;
    }

    /**
     * Callback method to be invoked while the list view or grid view is being scrolled. If the
     * view is being scrolled, this method will be called before the next frame of the scroll is
     * rendered. In particular, it will be called before any calls to {@link Adapter#getView}.
     *
     * @param view             The view whose scroll state is being reported
     * @param firstVisibleItem the index of the first visible cell (ignore if visibleItemCount ==
     *                         0)
     * @param visibleItemCount the number of visible cells
     * @param totalItemCount   the number of items in the list adaptor
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem means nothing when no rows are visible. Only a scroll with at least one
        // visible row clears the scrolling flag.
        if (visibleItemCount != 0) {
            WheelView.setScrolling(wheelView,false);
        }
    }

    /**
     * Callback method to be invoked when the list or grid has been scrolled. This will be called
     * after the scroll has completed.
     * <p>
     * This callback will also be called if visible item range changes after a layout calculation.
     * In that case, scrollState will be {@link SCROLL_STATE_IDLE}.
     * <p>
     * Do not attempt to call AbsListView#setSelection(int) from this method. If you wish to scroll
     * to a specific item after the layout process, use
     * {@link AbsListView#post(Runnable)}
     *
     * @param view        The view whose scroll state is being reported
     * @param scrollState The current scroll state. One of
     *                    {@link AbsListView.OnScrollListener#SCROLL_STATE_IDLE},
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The wheel snaps only once the list has gone idle, so a snap never competes with a drag
        // or fling that is still running.
        if (scrollState == SCROLL_STATE_IDLE) {
            View firstChildView = wheelView.getChildAt(0);
            // An empty list has no row to measure and nothing to align.
            if (firstChildView == null) {
                return;
            }
            // This is the top of the first visible row relative to the list. It is zero when the
            // row is aligned, and usually negative when the row is partly scrolled off.
            float offsetDelta = firstChildView.getY();
            // Skip if the row is already aligned or itemHeight has not been measured yet. A zero
            // height would make the half-row test meaningless.
            if (offsetDelta == 0 || wheelView.itemHeight == 0) {
                return;
            }

            // Example with itemHeight 100: an offset of -30 is under 50, so the wheel scrolls by
            // -30 back onto the current row. An offset of -70 scrolls by 100 + (-70) = 30 onto the
            // next row. The 50 passed to smoothScrollBy is the duration in milliseconds.
            if (Math.abs(offsetDelta) < wheelView.itemHeight / 2) {
                wheelView.smoothScrollBy(WheelView.snapOffset(wheelView,offsetDelta), 50);
            } else {
                wheelView.smoothScrollBy(WheelView.snapOffset(wheelView,(wheelView.itemHeight + offsetDelta)), 50);
            }
        }
    }
}
