/*
 * Replaces ViewPager's private mScroller through reflection with a FixedSpeedScroller, so page
 * changes animate over the given duration with an accelerating curve.
 */
package com.callalio.hzhomework.students.tools;

import android.view.animation.AccelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.viewhelper.FixedSpeedScroller;

import java.lang.reflect.Field;

public class ViewPagerScrollHelper {

    public static void setPagerScrollSpeed(ViewPager viewPager, int duration) {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            scroller.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
