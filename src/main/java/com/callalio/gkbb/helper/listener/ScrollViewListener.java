package com.callalio.gkbb.helper.listener;

import com.callalio.gkbb.view.YScrollView;

/**
 * Receives the scroll position of a YScrollView.
 */
public interface ScrollViewListener {

    void onScrollChanged(YScrollView scrollView, int x, int y, int oldx, int oldy);
}
