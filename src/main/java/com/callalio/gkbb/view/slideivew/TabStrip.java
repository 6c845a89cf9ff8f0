/*
 * SlidingTabLayout feeds onViewPagerPageChanged with the pager's page and scroll fraction. onDraw
 * turns these into an indicator rectangle blended between the current child's bounds and the next
 * child's, then draws the border across the whole width.
 */
package com.callalio.gkbb.view.slideivew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout. It draws a thin bottom border and, under the selected
 * tab, an indicator bar that follows the pager while it scrolls.
 */
public class TabStrip extends LinearLayout {

    private static final int INDICATOR_HEIGHT_DP = 2;
    private static final int BORDER_HEIGHT_DP = 0;

    private final Paint indicatorPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final float density;
    /**
     * Indicator colours, picked per tab position in turn.
     */
    private int[] indicatorColors = {0xFF33B5E5};
    private int selectedPosition;
    private float selectionOffset;
    private int paddingMargin;

    TabStrip(Context context) {
        this(context, null);
    }

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw unless this is cleared, so without it neither the indicator
        // nor the border would appear.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.argb(0x26, 0, 0, 0));
    }

    /**
     * Insets the indicator from both sides of its tab, in dp.
     */
    public void setPaddingMargin(int paddingMarginDp) {
        // Example: 8 dp at density 2.0 gives 16 px off each side.
        this.paddingMargin = (int) (paddingMarginDp * density);
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        int indicatorHeight = (int) (INDICATOR_HEIGHT_DP * density);
        // If a rebuild leaves fewer tabs than selectedPosition, no indicator is drawn until the
        // next page change.
        if (childCount > 0 && selectedPosition < childCount) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            // Colours cycle: with three colours, tab 4 uses 4 % 3 = 1.
            int color = indicatorColors[selectedPosition % indicatorColors.length];
            // The last tab has no next child, so its bounds are used as they are.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear blend: at an offset of 0.25, with the current left at 0 and the next left
                // at 200, left becomes 50.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }
            indicatorPaint.setColor(color);
            canvas.drawRect(left + paddingMargin, height - indicatorHeight, right - paddingMargin, height, indicatorPaint);
        }
        canvas.drawRect(0, height - BORDER_HEIGHT_DP * density, getWidth(), height, borderPaint);
    }
}
