package com.callalio.hzhomework.photosearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling to a listener and can scroll to a section.
 */
public class CustomScrollView extends ScrollView {

    private OnScrollChangedListener scrollChangeListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangeListener(OnScrollChangedListener listener) {
        this.scrollChangeListener = listener;
    }

    /** Scrolls smoothly so that (x, y) of the content is at the top left. */
    public void scrollToOffset(int x, int y) {
        smoothScrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldL, int oldT);
    }
}
