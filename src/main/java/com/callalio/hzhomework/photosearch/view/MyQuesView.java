package com.callalio.hzhomework.photosearch.view;

import android.content.Context;

/**
 * Question text (HTML with formulas) of a search result. With blockScroll set it does not scroll
 * itself, so the page around it scrolls instead.
 */
public class MyQuesView extends com.callalio.hzhomework.students.viewhelper.MyQuesView {

    private boolean blockScroll;

    public MyQuesView(Context context) {
        super(context);
    }

    public void setBlockScroll(boolean blockScroll) {
        this.blockScroll = blockScroll;
        setVerticalScrollBarEnabled(!blockScroll);
        setHorizontalScrollBarEnabled(!blockScroll);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (blockScroll) {
            return false;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
