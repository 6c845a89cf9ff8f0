/*
 * Common-style wheel background: a light grey fill and a translucent band marking the centre item,
 * with divider lines above and below it. Gradient shading covers the top and bottom item rows, and
 * thick lines mark the left and right edges. Everything beyond the fill is drawn only when
 * itemHeight is non-zero.
 */
package com.callalio.gkbb.view.wheel.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import com.callalio.gkbb.view.wheel.model.WheelColors;
import com.callalio.gkbb.view.wheelview.widget.WheelView;

/**
 * 滚轮背景图形,普通样式
 */

public class CommonWheelDrawable extends BaseWheelDrawable {


    private Paint backgroundPaint;

    private Paint shadowPaint;

    private Paint dividerPaint;

    private Paint borderPaint;

    private static final int[] gradientColor = new int[]{0xff111111, 0xaaaaaa, 0xaaaaaa};

    private GradientDrawable topGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColor);

    private GradientDrawable bottomGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColor);

    private int visibleItems, itemHeight;

    public CommonWheelDrawable(int width, int height, WheelView.WheelStyle config, int visibleItems, int itemHeight) {
        super(width, height, config);
        this.visibleItems = visibleItems;
        this.itemHeight = itemHeight;
        initPaints();
    }


    /**
     * 初始化画笔
     */
    private void initPaints() {
        backgroundPaint = new Paint();
        // A fill colour of -1 means unset and falls back to light grey.
        backgroundPaint.setColor(config.fillColor == -1 ? WheelColors.LIGHT_GRAY : config.fillColor);
        shadowPaint = new Paint();
        shadowPaint.setColor(WheelColors.TRANSLUCENT_GRAY);
        dividerPaint = new Paint();
        dividerPaint.setColor(WheelColors.DIVIDER_GRAY);
        dividerPaint.setStrokeWidth(2);
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(WheelColors.TEXT_GRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        //绘制滚轮背景
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        //绘制阴影
        if (this.itemHeight != 0) {
            // The band covers one item row starting visibleItems/2 rows down; e.g. 5 visible items
            // of 40 px gives y 80 to 120, the middle row for odd counts.
            canvas.drawRect(0, (visibleItems / 2) * itemHeight, width, (visibleItems / 2 + 1) * itemHeight, shadowPaint);

            //绘制阴影上下边框
            canvas.drawLine(0, (visibleItems / 2) * itemHeight, width, (visibleItems / 2) * itemHeight, dividerPaint);
            canvas.drawLine(0, (visibleItems / 2 + 1) * itemHeight, width, (visibleItems / 2 + 1) * itemHeight, dividerPaint);

            //绘制边框阴影
            topGradientDrawable.setBounds(0, 0, width, this.itemHeight);
            topGradientDrawable.draw(canvas);
            bottomGradientDrawable.setBounds(0, height - this.itemHeight, width, height);
            bottomGradientDrawable.draw(canvas);


            //绘制左右边框
            canvas.drawLine(0, 0, 0, height, borderPaint);
            canvas.drawLine(width, 0, width, height, borderPaint);
        }

    }
}
