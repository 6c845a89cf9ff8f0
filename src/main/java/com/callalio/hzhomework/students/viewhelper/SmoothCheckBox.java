package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round check box. A tap toggles it; when checked with animation the tick is drawn a moment after
 * the circle fills (SmoothCheckBoxRedrawer).
 */
public class SmoothCheckBox extends View {
    private static final int TICK_DELAY_MS = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();
    private final Runnable redrawer = new SmoothCheckBoxRedrawer(this);
    private boolean checked;
    boolean drawTick;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setChecked(!checked, true));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        removeCallbacks(redrawer);
        if (checked && animate) {
            drawTick = false;
            postDelayed(redrawer, TICK_DELAY_MS);
        } else {
            drawTick = checked;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - 2;
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#2096D7"));
            canvas.drawCircle(cx, cy, r, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.parseColor("#DFDFDF"));
            canvas.drawCircle(cx, cy, r, paint);
        }
        if (checked && drawTick) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 4);
            paint.setColor(Color.WHITE);
            tickPath.reset();
            tickPath.moveTo(cx - r / 2, cy);
            tickPath.lineTo(cx - r / 8, cy + r / 3);
            tickPath.lineTo(cx + r / 2, cy - r / 3);
            canvas.drawPath(tickPath, paint);
        }
    }
}
