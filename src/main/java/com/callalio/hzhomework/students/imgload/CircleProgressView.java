/*
 * One progress field drives all drawing: setProgress clamps it and calls invalidate, and onDraw
 * repaints a grey full ring, a blue arc over it and the percentage text from that value.
 */
package com.callalio.hzhomework.students.imgload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress of an image download: a ring that fills with the percentage and the number in
 * its middle.
 */
public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp scaled by density: at density 2, the 3 dp stroke is 6 px and the 10 dp
        // text is 20 px.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setColor(Color.parseColor("#2096D7"));
        textPaint.setColor(Color.parseColor("#2096D7"));
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    /** 0 to 100. */
    public void setProgress(int progress) {
        // -5 becomes 0 and 150 becomes 100, so the arc never sweeps past a full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        oval.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 starts at twelve o'clock and the float division keeps fractions: 37 gives a 133.2
        // degree clockwise sweep.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
        // ascent is negative, so subtracting half of descent plus ascent puts the middle of the
        // text on the centre line.
        float y = size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", size / 2f, y, textPaint);
    }
}
