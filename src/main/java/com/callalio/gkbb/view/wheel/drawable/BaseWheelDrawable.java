/*
 * Wheel background drawable that fills its given width and height with the style's fill colour;
 * subclasses draw their decorations on top.
 */
package com.callalio.gkbb.view.wheel.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.callalio.gkbb.view.wheelview.widget.WheelView;

/**
 * 滚轮背景图形基类
 */

public class BaseWheelDrawable extends Drawable {

    protected WheelView.WheelStyle config;

    protected int width, height;

    private Paint paint;

    public BaseWheelDrawable(int width, int height, WheelView.WheelStyle config) {
        this.width = width;
        this.height = height;
        this.config = config;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // A fill colour of -1 in the style means unset and falls back to white.
        paint.setColor(config.fillColor == -1 ? Color.WHITE : config.fillColor);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, paint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, so no opacity is reported.
        return 0;
    }
}
