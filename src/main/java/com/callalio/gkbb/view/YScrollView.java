/*
 * Forwards each scroll offset change, after ScrollView has handled it, to a single
 * ScrollViewListener along with the new and old x and y.
 */
package com.callalio.gkbb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.callalio.gkbb.helper.listener.ScrollViewListener;

/**
 * A ScrollView that reports every scroll position change to its ScrollViewListener.
 */
public class YScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public YScrollView(Context context) {
        super(context);
    }

    public YScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scrolling works as in a plain ScrollView. A later
        // setScrollViewListener call replaces the earlier listener.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
