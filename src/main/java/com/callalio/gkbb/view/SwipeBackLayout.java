/*
 * Lets the first child be dragged along one axis and finishes the host activity if it is dragged
 * far enough. A drag is intercepted only for a single pointer, once it passes the touch slop, when
 * it is longer along the chosen axis than across it, and when no view under the down point can
 * scroll that way. Each move and each spring-back frame reports progress as the offset divided by
 * the layout size. On release, progress above FINISH_THRESHOLD finishes the context if it is an
 * Activity; otherwise the child animates back to 0 in 200 ms.
 */
package com.callalio.gkbb.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets the first child be dragged away (vertically or horizontally). The listener gets the drag
 * progress; released past a quarter of the size the host activity finishes, otherwise the child
 * springs back. A drag starts only while the touched content cannot scroll that way itself (a
 * zoomed photo keeps its own pan).
 */
public class SwipeBackLayout extends FrameLayout {

    public enum SwipeDirection {
        VERTICAL, HORIZONTAL
    }

    public interface OnSwipeProgressListener {
        /**
         * percent runs from 0 (at rest) to 1 (dragged a full height or width); alpha is 1 -
         * percent.
         */
        void onSwipeProgress(float percent, float alpha);
    }

    private static final float FINISH_THRESHOLD = 0.25f;

    private SwipeDirection direction = SwipeDirection.VERTICAL;
    private OnSwipeProgressListener listener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragDirectMode(SwipeDirection direction) {
        this.direction = direction;
    }

    public void setOnSwipeBackListener(OnSwipeProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first child is dragged and tested for scrollable content. With no child,
     * onTouchEvent returns false.
     */
    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Walks down from view to the child under (x, y), checking canScrollVertically or
     * canScrollHorizontally by direction at each level. The point is shifted into each child's
     * coordinates by the parent's scroll and the child's position. Children are tried from last to
     * first, so the topmost drawn child is checked first.
     */
    private boolean contentCanScroll(View view, float x, float y, int sign) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        boolean can = direction == SwipeDirection.VERTICAL
                ? view.canScrollVertically(sign) : view.canScrollHorizontally(sign);
        if (can) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + view.getScrollX() - child.getLeft();
                float cy = y + view.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && contentCanScroll(child, cx, cy, sign)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A second finger, as in a pinch, never starts a drag.
                if (ev.getPointerCount() > 1) {
                    return false;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                float main = direction == SwipeDirection.VERTICAL ? dy : dx;
                float cross = direction == SwipeDirection.VERTICAL ? dx : dy;
                // The sign is the opposite of the finger's motion. Dragging down (main > 0) asks
                // whether the content can scroll up (-1), because content that is not at its top
                // takes that drag itself.
                if (Math.abs(main) > touchSlop && Math.abs(main) > Math.abs(cross)
                        && !contentCanScroll(target(), downX, downY, main > 0 ? -1 : 1)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = target();
        if (child == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from its start, so later events reach this view when no child
                // handles them.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves that arrive before any drag has begun, when no child took the down, are
                // consumed without moving the child.
                if (!dragging) {
                    return true;
                }
                if (direction == SwipeDirection.VERTICAL) {
                    // The translation is the full distance from the down point, measured in this
                    // layout's coordinates, which do not move with the child.
                    child.setTranslationY(event.getY() - downY);
                } else {
                    child.setTranslationX(event.getX() - downX);
                }
                report(child);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example: in a 2000 px tall layout, a release more than 500 px away finishes
                    // the activity, while at 400 px the progress is 0.2 and the child springs
                    // back.
                    if (progress(child) > FINISH_THRESHOLD && getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    } else {
                        springBack(child);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private float progress(View child) {
        float size = direction == SwipeDirection.VERTICAL ? getHeight() : getWidth();
        float offset = direction == SwipeDirection.VERTICAL ? child.getTranslationY() : child.getTranslationX();
        if (size <= 0) {
            return 0f;
        }
        // The value is absolute and clamped to 1, so dragging either way counts the same.
        return Math.min(1f, Math.abs(offset) / size);
    }

    private void report(View child) {
        if (listener != null) {
            float percent = progress(child);
            listener.onSwipeProgress(percent, 1f - percent);
        }
    }

    private void springBack(final View child) {
        final boolean vertical = direction == SwipeDirection.VERTICAL;
        // Starts from the current translation and reports each frame, so listeners see the
        // progress fall back to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(vertical ? child.getTranslationY() : child.getTranslationX(), 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (vertical) {
                    child.setTranslationY(value);
                } else {
                    child.setTranslationX(value);
                }
                report(child);
            }
        });
        animator.start();
    }
}
