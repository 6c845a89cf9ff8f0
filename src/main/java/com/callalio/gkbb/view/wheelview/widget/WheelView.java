package com.callalio.gkbb.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callalio.gkbb.view.wheel.drawable.WheelDrawableFactory;
import com.callalio.gkbb.view.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * A scroll wheel built on ListView: visibleItemCount rows show at once, the middle one is the
 * selection. Scrolling snaps to whole rows (WheelScrollListener), the rows are sized once laid out
 * (WheelLayoutListener), and the selected row is styled with the WheelStyle's selected text size
 * and colour. An optional unit text is drawn right of the middle row.
 */
public class WheelView extends ListView {

    public enum WheelSkin {
        None, Common, Holo
    }

    /**
     * Colours and sizes; -1 leaves a value at its default.
     */
    public static class WheelStyle {
        public int backgroundColor = -1;
        public int fillColor = -1;
        public int lineColor = -1;
        public float lineWidth = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public float textSize = -1;
        public float selectedTextSize = -1;
    }

    public interface OnWheelSelectListener {
        void onSelected(int position, Object data);
    }

    int itemHeight;
    int visibleItemCount = 3;
    int selectedPosition = -1;
    private boolean scrolling;
    private WheelSkin skin = WheelSkin.None;
    private WheelStyle style = new WheelStyle();
    private BaseWheelAdapter wheelAdapter;
    private List wheelData;
    private OnWheelSelectListener listener;
    private String extraText;
    private int extraTextColor;
    private int extraTextSize;
    private int extraMargin;
    private final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
        setFadingEdgeLength(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnScrollListener(new WheelScrollListener(this));
        getViewTreeObserver().addOnGlobalLayoutListener(new WheelLayoutListener(this));
    }

    public void setWheelAdapter(BaseWheelAdapter adapter) {
        wheelAdapter = adapter;
        wheelAdapter.setWheelSize(visibleItemCount);
        if (wheelData != null) {
            wheelAdapter.setData(wheelData);
        }
        super.setAdapter(adapter);
    }

    /**
     * Number of rows visible at once; odd, so there is a middle one.
     */
    public void setWheelSize(int wheelSize) {
        visibleItemCount = wheelSize;
        if (wheelAdapter != null) {
            wheelAdapter.setWheelSize(wheelSize);
        }
    }

    public void setSkin(WheelSkin skin) {
        this.skin = skin;
    }

    public void setStyle(WheelStyle style) {
        this.style = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        updateWheel();
    }

    public void setWheelData(List data) {
        wheelData = data;
        if (wheelAdapter != null) {
            wheelAdapter.setData(data);
        }
        if (itemHeight != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    setScrolling(WheelView.this, false);
                }
            });
        }
    }

    /**
     * Puts the data entry at position in the middle row. The wheel hides until it has moved there.
     */
    @Override
    public void setSelection(int position) {
        selectedPosition = position;
        setVisibility(INVISIBLE);
        postDelayed(new WheelSelectRunnable(this, position), 100);
    }

    /**
     * Draws unit text beside the middle row: its colour, size in px and margin from the centre in
     * px.
     */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraTextColor = textColor;
        extraTextSize = textSize;
        extraMargin = margin;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The data index shown in the middle row.
     */
    public int getCurrentPosition() {
        return Math.max(selectedPosition, 0);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    static void selectPosition(WheelView view, int position) {
        view.setSelection(position);
    }

    /**
     * Records the scrolling state and re-reads which row sits in the middle.
     */
    static void setScrolling(WheelView view, boolean scrolling) {
        view.scrolling = scrolling;
        view.refreshCurrentPosition();
    }

    static int snapOffset(WheelView view, float delta) {
        return Math.round(delta);
    }

    static int getPositionOffset(WheelView view, int position) {
        return position * view.itemHeight;
    }

    static void scrollToOffset(WheelView view, int offset) {
        int row = view.itemHeight == 0 ? view.selectedPosition : offset / view.itemHeight;
        view.setSelectionFromTop(Math.max(row, 0), 0);
        view.refreshCurrentPosition();
    }

    private void refreshCurrentPosition() {
        if (getChildCount() == 0 || itemHeight == 0 || wheelAdapter == null || wheelAdapter.getDataCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        View firstChild = getChildAt(0);
        if (firstChild != null && Math.abs(firstChild.getY()) > itemHeight / 2f) {
            first++;
        }
        int position = Math.min(Math.max(first, 0), wheelAdapter.getDataCount() - 1);
        layoutItems(getFirstVisiblePosition(), position + visibleItemCount / 2, visibleItemCount / 2);
        if (position != selectedPosition) {
            selectedPosition = position;
            if (listener != null) {
                listener.onSelected(position, wheelAdapter.getItem(position));
            }
        }
    }

    /**
     * Styles the visible rows: the row at adapter position middle gets the selected text style.
     */
    void layoutItems(int firstPosition, int middle, int half) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            TextView textView = findTextView(child);
            if (textView == null) {
                continue;
            }
            boolean selected = firstPosition + i == middle;
            int color = selected ? style.selectedTextColor : style.textColor;
            float size = selected ? style.selectedTextSize : style.textSize;
            if (color != -1) {
                textView.setTextColor(color);
            }
            if (size > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    private TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Paints the skin behind the rows once the row height is known.
     */
    void updateWheel() {
        if (itemHeight == 0 || getWidth() == 0) {
            return;
        }
        setBackground(WheelDrawableFactory.create(skin, getWidth(), itemHeight * visibleItemCount,
                style, visibleItemCount, itemHeight));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (extraText != null && itemHeight != 0) {
            extraPaint.setColor(extraTextColor);
            extraPaint.setTextSize(extraTextSize);
            Paint.FontMetrics metrics = extraPaint.getFontMetrics();
            float centreY = itemHeight * (visibleItemCount / 2) + itemHeight / 2f;
            float baseline = centreY - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, baseline, extraPaint);
        }
    }
}
