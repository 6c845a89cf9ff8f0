/*
 * Runs once on the WheelView's next global layout. It takes the height of the first child as the
 * item height, sizes the wheel to show visibleItemCount rows, then lays out the items and
 * refreshes the wheel.
 */
package com.callalio.gkbb.view.wheelview.widget;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.callalio.gkbb.view.wheel.model.WheelException;

/**
 *      描  述：布局监听器
 */

class WheelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WheelView wheelView;

    WheelLayoutListener(WheelView view) {
        this.wheelView = view;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The listener removes itself before the check below, so if that layout has no
            // children, itemHeight stays 0 and this code does not run again.
            wheelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            wheelView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        if (wheelView.getChildCount() > 0 && wheelView.itemHeight == 0) {
            wheelView.itemHeight = wheelView.getChildAt(0).getHeight();
            if (wheelView.itemHeight == 0) {
                throw new WheelException("wheel item is error.");
            }

            // For example, itemHeight 40 and visibleItemCount 5 give a height of 200. The two
            // visibleItemCount / 2 arguments below use integer division, so 5 gives 2.
            wheelView.getLayoutParams().height = wheelView.itemHeight * wheelView.visibleItemCount;
            wheelView.layoutItems(wheelView.getFirstVisiblePosition(), wheelView.getCurrentPosition() + wheelView.visibleItemCount / 2,
                    wheelView.visibleItemCount / 2);

            wheelView.updateWheel();
        }
    }
}
