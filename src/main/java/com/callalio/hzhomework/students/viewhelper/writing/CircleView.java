/*
 * A plain view that draws one filled circle centred in its bounds, with a settable colour and
 * size, and redraws after each change.
 */
package com.callalio.hzhomework.students.viewhelper.writing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleView extends View {
    private Paint paint;
    private float radius;

    public CircleView(Context context) {
        super(context);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The value passed to setCircleRadius is used as a diameter: 20 draws a circle of radius
        // 10 centred at (width/2, height/2). Before any call the radius is 0.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius / 2, paint);
    }

    public void setCircleRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }
}
