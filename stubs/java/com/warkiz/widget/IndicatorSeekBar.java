// Stand-in for IndicatorSeekBar 2.x (com.github.warkiz.widget:indicatorseekbar, JCenter only, not on
// Maven Central): a seek bar from 0 to isb_max that, given isb_ticks_count ticks, snaps to the
// nearest tick when released, and draws an indicator text above the thumb. The indicator format may
// hold ${PROGRESS} (the progress) and ${TICK_TEXT} (the isb_tick_texts_array entry of the nearest tick).
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.callalio.hzhomework.students.R;

public class IndicatorSeekBar extends SeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ticksCount;
    private CharSequence[] tickTexts;
    private String indicatorFormat = "${PROGRESS}";

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        // The library also reads isb_min; this stub ignores it, so the range always starts at 0.
        int max = Math.round(a.getFloat(R.styleable.IndicatorSeekBar_isb_max, 100));
        float progress = a.getFloat(R.styleable.IndicatorSeekBar_isb_progress, 0);
        ticksCount = a.getInt(R.styleable.IndicatorSeekBar_isb_ticks_count, 0);
        tickTexts = a.getTextArray(R.styleable.IndicatorSeekBar_isb_tick_texts_array);
        textPaint.setColor(a.getColor(R.styleable.IndicatorSeekBar_isb_indicator_text_color, Color.DKGRAY));
        textPaint.setTextSize(a.getDimension(R.styleable.IndicatorSeekBar_isb_indicator_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
        setMax(Math.max(0, max));
        setProgress(progress);
        // room above the bar for the indicator text
        int room = Math.round(textPaint.getTextSize() * 1.6f);
        setPadding(getPaddingLeft(), getPaddingTop() + room, getPaddingRight(), getPaddingBottom());
        // The library's view is not a SeekBar, but this stub inherits setOnSeekBarChangeListener,
        // and a caller's listener set that way replaces this one, taking the redraw of the
        // indicator and the snap to the nearest tick on release with it.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (ticksCount >= 2) {
                    setProgress((float) getProgress());
                }
            }
        });
    }

    public void setIndicatorTextFormat(String format) {
        indicatorFormat = format;
        invalidate();
    }

    /** Sets the progress (0 to isb_max); with ticks it lands on the nearest tick. */
    public void setProgress(float progress) {
        float value = Math.max(0, Math.min(getMax(), progress));
        if (ticksCount >= 2 && getMax() > 0) {
            float step = getMax() / (float) (ticksCount - 1);
            value = Math.round(value / step) * step;
        }
        super.setProgress(Math.round(value));
    }

    private int nearestTick() {
        if (ticksCount < 2 || getMax() == 0) {
            return -1;
        }
        float step = getMax() / (float) (ticksCount - 1);
        return Math.round(getProgress() / step);
    }

    private String indicatorText() {
        String text = indicatorFormat == null ? "" : indicatorFormat;
        text = text.replace("${PROGRESS}", String.valueOf(getProgress()));
        int tick = nearestTick();
        String tickText = tickTexts != null && tick >= 0 && tick < tickTexts.length
                ? String.valueOf(tickTexts[tick]) : String.valueOf(getProgress());
        return text.replace("${TICK_TEXT}", tickText);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect thumb = getThumb() != null ? getThumb().getBounds() : null;
        float x = getPaddingLeft() - getThumbOffset() + (thumb != null ? thumb.centerX() : 0);
        canvas.drawText(indicatorText(), x, getPaddingTop() - textPaint.descent() - textPaint.getTextSize() * 0.3f,
                textPaint);
    }
}
