/*
 * When run, scrolls the WheelView to the offset computed for the stored position, clears its
 * scrolling flag, and makes the view visible, in that order.
 */
package com.callalio.gkbb.view.wheelview.widget;

import android.view.View;

/**
 *      描  述：选择数据
 */

class WheelSelectRunnable implements Runnable {
    final WheelView wheelView;
    final int position;

    WheelSelectRunnable(WheelView view, int position) {
        this.wheelView = view;
        this.position = position;
    }

    @Override
    public void run() {
        WheelView.scrollToOffset(wheelView,WheelView.getPositionOffset(wheelView,position));
        WheelView.setScrolling(wheelView,false);
        wheelView.setVisibility(View.VISIBLE);
    }
}
