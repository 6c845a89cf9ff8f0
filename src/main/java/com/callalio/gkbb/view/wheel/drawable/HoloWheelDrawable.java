/*
 * Holo-style wheel background: a flat fill plus two horizontal lines framing the centre item row,
 * using the style's fill colour, line width and line colour where set.
 */
package com.callalio.gkbb.view.wheel.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.callalio.gkbb.view.wheel.model.WheelColors;
import com.callalio.gkbb.view.wheelview.widget.WheelView;

/**
 * 滚轮背景图形,霍洛样式
 */

public class HoloWheelDrawable extends BaseWheelDrawable {

    private Paint fillPaint;

    private Paint linePaint;

    private int visibleItems, itemHeight;

    public HoloWheelDrawable(int width, int height, WheelView.WheelStyle config, int visibleItems, int itemHeight) {
        super(width, height, config);
        this.visibleItems = visibleItems;
        this.itemHeight = itemHeight;
        initPaints();
    }


    /**
     * 初始化画笔
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(config.fillColor == -1 ? Color.WHITE : config.fillColor);
        linePaint = new Paint();
        // Each style value of -1 falls back to a default: 1 pixel width, mid grey line, and white
        // fill above.
        linePaint.setStrokeWidth(config.lineWidth == -1 ? 1 : config.lineWidth);
        linePaint.setColor(config.lineColor == -1 ? WheelColors.MID_GRAY : config.lineColor);

    }

    @Override
    public void draw(Canvas canvas) {
        //绘制填充色
        canvas.drawRect(0, 0, width, height, fillPaint);
        if (this.itemHeight != 0) {
            //绘制上下框
            canvas.drawLine(0, (visibleItems / 2) * itemHeight, width, (visibleItems / 2) * itemHeight, linePaint);
            canvas.drawLine(0, (visibleItems / 2 + 1) * itemHeight, width, (visibleItems / 2 + 1) * itemHeight, linePaint);
        }
    }
}
