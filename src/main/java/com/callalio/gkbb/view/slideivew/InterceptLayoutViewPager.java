/*
 * Gates ViewPager touch handling behind fragmentCanSlide: when it is false, both methods return
 * false without calling ViewPager, so drags go to the children and pages change only through
 * setCurrentItem.
 */
package com.callalio.gkbb.view.slideivew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping between pages can be switched off; tabs still change pages.
 */
public class InterceptLayoutViewPager extends ViewPager {

    private boolean fragmentCanSlide = true;

    public InterceptLayoutViewPager(Context context) {
        super(context);
    }

    public InterceptLayoutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragmentCanSlide(boolean canSlide) {
        this.fragmentCanSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips super entirely, so the pager sees no events at all while sliding
        // is off.
        return fragmentCanSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return fragmentCanSlide && super.onTouchEvent(ev);
    }
}
