/*
 * Drags the layout's content to the right with scrollBy, which makes scrollX negative. A drag
 * starts once a touch on touchView moves right past the touch slop while staying within the slop
 * vertically. On release the Scroller animates the content either off the right edge or back to 0,
 * and computeScroll steps it frame by frame. The listener fires once, when an off-screen slide
 * ends. When touchView is the layout itself, interception and onTouchEvent route events through
 * onTouch; for any other view, its OnTouchListener does.
 */
package com.callalio.gkbb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * A layout whose content can be dragged to the right. Released past half its width it slides out
 * and calls OnSlidingFinishListener; otherwise it slides back.
 */
public class SlidingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }

    private final Scroller scroller;
    private final int touchSlop;
    private OnSlidingFinishListener listener;
    private View touchView;
    private int downX;
    private int downY;
    private int lastX;
    private boolean sliding;
    private boolean finished;

    public SlidingFinishLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSlidingFinishListener listener) {
        this.listener = listener;
    }

    /**
     * The view whose touches drive the slide.
     */
    public void setTouchView(View touchView) {
        this.touchView = touchView;
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a layout that is its own touchView takes a rightward horizontal drag away from its
        // children; any other touch view gets events through its listener.
        if (touchView == this) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = (int) ev.getRawX();
                    downY = (int) ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) ev.getRawX() - downX;
                    if (dx > touchSlop && Math.abs((int) ev.getRawY() - downY) < touchSlop) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchView == this) {
            return onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean wasSliding = sliding;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                // deltaX is the previous x minus the current x, so a move to the right gives a
                // negative value and scrollBy shifts the content right.
                int deltaX = lastX - moveX;
                lastX = moveX;
                if (moveX - downX > touchSlop && Math.abs((int) event.getRawY() - downY) < touchSlop) {
                    sliding = true;
                }
                // Content follows the finger only while the finger is right of where it went down.
                if (sliding && moveX - downX >= 0) {
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // The threshold is half the width: for a 1080 px layout, releasing at scrollX -540
                // or beyond slides the content out.
                if (getScrollX() <= -getWidth() / 2) {
                    finished = true;
                    scrollRight();
                } else {
                    scrollOrigin();
                    finished = false;
                }
                break;
            default:
                break;
        }
        // The layout itself always keeps the gesture. Another view keeps it only while, or just
        // after, sliding, so its taps and clicks still work.
        return v == this || wasSliding || sliding;
    }

    private void scrollRight() {
        int delta = getWidth() + getScrollX();
        // Scrolls from the current scrollX to -getWidth() + 1 over |delta| ms. For example, width
        // 1080 at scrollX -600 gives delta 480 and an end of -1079.
        scroller.startScroll(getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
        postInvalidate();
    }

    private void scrollOrigin() {
        int delta = getScrollX();
        scroller.startScroll(getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // finished is cleared before the callback so that the listener fires only once per
            // slide.
            if (scroller.isFinished() && finished && listener != null) {
                finished = false;
                listener.onSlidingFinish();
            }
        }
    }
}
