/*
 * Draws content from slot 0, a string or a list of child nodes, with a horizontal line under it,
 * or through it when the first child has flag 16. measure gives the node an ascent of half the
 * content height and a descent of 0.9 of it, each plus 0.5. draw places the content, draws the
 * line with paint 9, and starts the back text a few pixels after the line's end.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class UnderlineLayout extends LatexNode {
    public UnderlineLayout() {
    }

    public UnderlineLayout(String text) {
        primaryText = text;
    }

    public void measure(UnderlineLayout node) {
        PaintManager.getInstance().refreshPaints();
        paint = PaintManager.getInstance().getPaint(1);

        Object[] param = node.getContent();
        float prevWidth = measureString(node.getPrevText(), paint);
        float backWidth = measureString(node.getBackText(), paint);

        float contentWidth = 0.0f;
        float contentHeight = 0.0f;

        paint = PaintManager.getInstance().getPaint(1);
        // A string counts as one text size tall; a list counts as its tallest ascent plus its
        // deepest descent.
        if (param[0] instanceof String) {
            String content = param[0].toString();
            contentWidth = paint.measureText(content);
            contentHeight = paint.getTextSize();
        } else {
            List<LatexNode> children = (List<LatexNode>) param[0];
            layoutChildren(children);
            float contentAscent = 0, contentDescent = 0;
            for (int i = 0; i < children.size(); i++) {
                contentWidth += children.get(i).getWidth();
                if (children.get(i).getAscent() > contentAscent) {
                    contentAscent = children.get(i).getAscent();
                }
                if (children.get(i).getDescent() > contentDescent) {
                    contentDescent = children.get(i).getDescent();
                }
            }

            contentHeight = contentAscent + contentDescent;
        }

        // With a 40 px content height: ascent 20.5, descent 36.5, and a stored baseline (full
        // height) of 57.
        ascent = 0.5f + contentHeight * 0.5f;
        descent = 0.5f + contentHeight * 0.9f;
        float tabHeight = ascent + descent;

        node.setWidth(prevWidth + contentWidth + backWidth);
        node.setBaseline(tabHeight);
        node.setContentWidth(contentWidth);
        node.setOffset(prevWidth);
        node.setSpacing(backWidth);
        node.setAscent(ascent);
        node.setDescent(descent);
    }

    public void draw(float x, float y, float offset, LatexNode node, Canvas canvas) {
        float startX = drawPrevText(node, x, y, canvas);
        Object[] param = node.getContent();

        param[0].toString();

        float contentWidth = node.getContentWidth();

        paint = PaintManager.getInstance().getPaint(1);
        float textSize = paint.getTextSize();
        // These metrics of paint 1 are taken before any alignment change and are used for the list
        // underline.
        Paint.FontMetrics metrics = paint.getFontMetrics();

        float lineHeightOffset = textSize;

        if (param[0] instanceof String) {
            String content = param[0].toString();

            paint.setTextAlign(Paint.Align.LEFT);
            if (altFont) {
                drawText(content, startX, y + textSize * 0.4f, false, canvas);
            } else {
                canvas.drawText(content, startX, y + textSize * 0.4f, paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics2 = paint.getFontMetrics();

            // The line runs 3 px past the text, and the back text starts at that end.
            // FontMetrics.bottom is positive below the baseline, so the line lies at the font's
            // lowest extent under text drawn at y + 0.4 text sizes.
            offset = startX + contentWidth + 3;
            float lineHeight = y + lineHeightOffset * 0.4f;
            paint = PaintManager.getInstance().getPaint(9);

            canvas.drawLine(startX, lineHeight + metrics2.bottom,
                    offset, lineHeight + metrics2.bottom, paint);
        } else if (param[0] instanceof List) {
            List<LatexNode> children = (List<LatexNode>) param[0];
            float childrenWidth = measureWidth(children);
            measureHeight(children);
            float accumulator = 0;
            for (int i = 0; i < children.size(); i++) {
                accumulator += children.get(i).getWidth();
                children.get(i).setX(startX + accumulator - children.get(i).getWidth());
            }
            drawList(children, 0, y, canvas);
            // The first child decides the line style, so the list must hold at least one child,
            // and that child's content slot 1 is read as an angle string.
            LatexNode underlineParam = children.get(0);
            String underlineContent = underlineParam.getContent()[1].toString();
            float lineBegin = startX, lineEnd = startX + childrenWidth;
            // a rotated first child draws its line through the middle
            if (underlineParam.getFlag() == 16) {
                // Any other angle string spans the line across the children.
                if (underlineContent.equals("270")) {
                    // For "270" at size 40 and width 100, the line runs from startX + 10 to startX
                    // + 96; for "90" it runs from startX + 3 to startX + 90.
                    lineEnd = startX + childrenWidth + 1 - 5;
                    lineBegin = startX + 0.25f * textSize;
                } else if (underlineContent.equals("90")) {
                    lineEnd = startX + childrenWidth - 0.25f * textSize;
                    lineBegin = startX - 2 + 5;
                }
                // This line sits 0.37 text sizes below y, above the underline position used in the
                // other case.
                float lineHeight = y + lineHeightOffset * 0.37f;

                paint = PaintManager.getInstance().getPaint(9);
                canvas.drawLine(lineBegin, lineHeight,
                        lineEnd, lineHeight, paint);
                // The back text starts 5 px after the line's end.
                offset = lineEnd + 5;
            } else {
                offset = startX + childrenWidth + 3;
                float lineHeight = y + lineHeightOffset * 0.4f;

                paint = PaintManager.getInstance().getPaint(9);
                canvas.drawLine(startX, lineHeight + metrics.bottom,
                        offset, lineHeight + metrics.bottom, paint);
            }
        }

        drawBackText(node, offset, y, canvas);
    }

}
