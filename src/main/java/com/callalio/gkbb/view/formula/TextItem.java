/*
 * Measures a plain text cell element: width is the text's pixel width at fontSize, and height is a
 * fixed default.
 */
package com.callalio.gkbb.view.formula;

import android.graphics.Paint;

import com.callalio.gkbb.utils.DensityUtils;

/**
 * 要渲染的文字
 */

public class TextItem extends CellElement {

    private Paint textPaint;

    @Override
    public void measure() {
        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setTextSize(DensityUtils.spToPx(fontSize));
        // The width is rounded up so a fractional width never truncates; the Paint is reused and
        // only its size reset.
        width = (int) Math.ceil(textPaint.measureText(text));
        height = CellElement.defaultSize;
    }
}
