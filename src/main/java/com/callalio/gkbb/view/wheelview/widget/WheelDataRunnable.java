/*
 * When run, passes the stored list to the WheelView, reapplies the view's current selectedPosition
 * against that new data, and then sets the view's scrolling flag to true.
 */
package com.callalio.gkbb.view.wheelview.widget;

import java.util.List;

/**
 *      描  述：设置数据
 */

class WheelDataRunnable implements Runnable {
    final WheelView wheelView;
    final List data;

    WheelDataRunnable(WheelView view, List list) {
        this.wheelView = view;
        this.data = list;
    }

    @Override
    public void run() {
        wheelView.setWheelData(data);
        WheelView.selectPosition(wheelView,wheelView.selectedPosition);
        WheelView.setScrolling(wheelView,true);

    }
}
