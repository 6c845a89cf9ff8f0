// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, a library project never
// published to Maven Central): wraps one refreshable view; when it is at its start (or end) and the user
// keeps pulling in the mode's direction, the content follows the finger, a label shows in the revealed
// gap, and a pull past the threshold calls the OnRefreshListener. onRefreshComplete() puts it back.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.callalio.hzhomework.students.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only four modes are defined here. The library also has MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 0.5f;

    private final T refreshableView;
    private final int touchSlop;
    private final int threshold;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float downPos;
    private int offset;
    private ValueAnimator animator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(getPullOrientation());
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics()));
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
    }

    /** LinearLayout.VERTICAL or LinearLayout.HORIZONTAL: the direction of the pull. */
    protected abstract int getPullOrientation();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        animateOffsetTo(0);
    }

    private float position(MotionEvent ev) {
        return getPullOrientation() == VERTICAL ? ev.getY() : ev.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = position(ev);
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(position(ev));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    private void startDragIfPulled(float pos) {
        float diff = pos - downPos;
        if (Math.abs(diff) <= touchSlop) {
            return;
        }
        if (diff > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            beingDragged = true;
            pullingFromStart = true;
        } else if (diff < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            beingDragged = true;
            pullingFromStart = false;
        }
        if (beingDragged) {
            downPos = pos;
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = position(ev);
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(position(ev));
                }
                if (beingDragged) {
                    float pulled = (position(ev) - downPos) * FRICTION;
                    setOffset(pullingFromStart ? Math.max(0, Math.round(pulled)) : Math.min(0, Math.round(pulled)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (Math.abs(offset) >= threshold && onRefreshListener != null) {
                        refreshing = true;
                        animateOffsetTo(offset > 0 ? threshold : -threshold);
                        onRefreshListener.onRefresh(this);
                    } else {
                        animateOffsetTo(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void setOffset(int value) {
        offset = value;
        if (getPullOrientation() == VERTICAL) {
            scrollTo(0, -value);
        } else {
            scrollTo(-value, 0);
        }
        invalidate();
    }

    private void animateOffsetTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.start();
    }

    /**
     * Only a text label is drawn in the revealed gap. The library instead adds its own header and
     * footer loading views, which show an image or spinner beside the text.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) {
            return;
        }
        int label = refreshing ? R.string.uilibs_b_ptr_refreshing
                : Math.abs(offset) >= threshold ? R.string.uilibs_b_ptr_release : R.string.uilibs_b_ptr_pull;
        String text = getResources().getString(label);
        // the canvas is already scrolled: the gap lies before 0 (pull from start) or after the size
        float gapMid = offset > 0 ? -offset / 2f
                : (getPullOrientation() == VERTICAL ? getHeight() : getWidth()) - offset / 2f;
        canvas.save();
        if (getPullOrientation() == VERTICAL) {
            canvas.translate(getWidth() / 2f, gapMid);
        } else {
            canvas.translate(gapMid, getHeight() / 2f);
            canvas.rotate(-90);
        }
        canvas.drawText(text, 0, -(labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
        canvas.restore();
    }
}
