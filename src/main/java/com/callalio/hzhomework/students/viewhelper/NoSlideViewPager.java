/*
 * A ViewPager that ignores touch swiping until setSlide(true) is called. While swiping is off, it
 * neither intercepts nor consumes touches, so children and parents receive them. Pages can still
 * be changed from code.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSlideViewPager extends ViewPager {
    private boolean slideEnabled = false;

    public NoSlideViewPager(Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slideEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the base class never sees the event while sliding is disabled.
        return slideEnabled && super.onTouchEvent(ev);
    }

    public void setSlide(boolean slide) {
        this.slideEnabled = slide;
    }
}
