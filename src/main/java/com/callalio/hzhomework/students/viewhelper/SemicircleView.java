package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half-circle gauge with the percentage in its middle. setProgress counts the shown value up to
 * the target in small steps (SemicircleProgressHandler), setShowProgress draws one value.
 */
public class SemicircleView extends View {

    private static final int STEPS = 20;
    private static final int STEP_DELAY_MS = 20;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final SemicircleProgressHandler handler = new SemicircleProgressHandler(this);
    private float showProgress;

    public SemicircleView(Context context) {
        this(context, null);
    }

    public SemicircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(10 * density);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(10 * density);
        progressPaint.setColor(Color.parseColor("#4A90E2"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Animates the gauge from 0 to progress (a percentage, 0 to 100). */
    public void setProgress(float progress) {
        handler.removeMessages(1);
        for (int i = 1; i <= STEPS; i++) {
            Message message = handler.obtainMessage(1, progress * i / STEPS);
            handler.sendMessageDelayed(message, (long) i * STEP_DELAY_MS);
        }
    }

    public void setShowProgress(float progress) {
        this.showProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        float width = getWidth();
        float radius = Math.min(width / 2f, getHeight()) - stroke;
        float cx = width / 2f;
        float cy = radius + stroke;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, 180, 180, false, trackPaint);
        canvas.drawArc(arcRect, 180, 180 * showProgress / 100f, false, progressPaint);
        canvas.drawText(Math.round(showProgress) + "%", cx, cy, textPaint);
    }
}
