package com.callalio.gkbb.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An inline image centred on the text line instead of sitting on the baseline, with a small gap
 * (padding, in px, split between both sides) to the text around it.
 */
class CenteredImageSpan extends ImageSpan {

    private final int padding;

    CenteredImageSpan(Drawable drawable, int verticalAlignment, int padding) {
        super(drawable, verticalAlignment);
        this.padding = padding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            int textHeight = textMetrics.descent - textMetrics.ascent;
            int imageHeight = rect.height();
            if (imageHeight > textHeight) {
                // Grow the line evenly above and below so the image fits.
                int extra = (imageHeight - textHeight) / 2;
                fm.ascent = textMetrics.ascent - extra;
                fm.descent = textMetrics.descent + (imageHeight - textHeight - extra);
            } else {
                fm.ascent = textMetrics.ascent;
                fm.descent = textMetrics.descent;
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right + padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int lineCentre = y + (fm.descent + fm.ascent) / 2;
        int transY = lineCentre - drawable.getBounds().height() / 2;
        canvas.translate(x + padding / 2f, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
