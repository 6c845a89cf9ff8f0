/*
 * Plain ViewPager subclass forwarding the code and inflation constructors; it changes no paging
 * behaviour.
 */
package com.callalio.hzhomework.photosearch.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the search record subjects.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
