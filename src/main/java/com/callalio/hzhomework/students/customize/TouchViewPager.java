/*
 * ViewPager whose swipe interception can be switched off through setIsflaging, and which records
 * the x position of the latest touch-down for callers of getDownX.
 */
package com.callalio.hzhomework.students.customize;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchViewPager extends ViewPager {
    private float downX = 0.0f;
    private boolean flaging = true;

    public TouchViewPager(Context context) {
        super(context);
    }

    public TouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsflaging(boolean flaging) {
        this.flaging = flaging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        try {
            // Recorded even when interception is off, so getDownX stays current.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            }

            // With interception disabled this returns false so children keep the gesture; an
            // IllegalArgumentException from the ViewPager's own handling is swallowed and also
            // yields false.
            flag = flaging ? super.onInterceptTouchEvent(ev) :
                    flaging;
        } catch (IllegalArgumentException ex) {
            flag = false;
        }
        return flag;
    }

    public float getDownX() {
        return downX;
    }
}
