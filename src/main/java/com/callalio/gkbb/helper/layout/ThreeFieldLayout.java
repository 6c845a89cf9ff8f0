/*
 * Lays out an optional full-size front string (content slot 0) followed by an upper part (slot 1)
 * and a lower part (slot 2), stacked at the same x to its right; the upper and lower parts are
 * each a string or a list of child nodes. measure takes ascent from the upper part, descent from
 * the lower part, and the content width from the front plus the wider of the two. draw places the
 * parts at fixed fractions of the text size around y and starts the back text at the measured
 * content width. List parts are measured and drawn with the shared PaintManager text size set to
 * 70% of the spacing and restored afterwards.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class ThreeFieldLayout extends LatexNode {
    public ThreeFieldLayout() {
    }

    public ThreeFieldLayout(String text) {
        primaryText = text;
    }

    public void measure(ThreeFieldLayout node) {
        PaintManager.getInstance().refreshPaints();
        paint = PaintManager.getInstance().getPaint(1);
        paint.getTextSize();

        Object[] param = node.getContent();
        float prevWidth = measureString(node.getPrevText(), paint);
        float backWidth = measureString(node.getBackText(), paint);

        float frontGap = 0.0f;
        float frontWidth = 0.0f;
        float subHeight = 0.0f;
        float subWidth = 0.0f;
        float supHeight = 0.0f;
        float supWidth = 0.0f;

        paint = PaintManager.getInstance().getPaint(1);
        float textSize = paint.getTextSize();

        // Without a front string, its width and gap both stay 0, so the upper and lower parts
        // start right after the prev text.
        if (param[0] instanceof String) {
            String frontString = param[0].toString();
            frontGap = textSize * 0.5f;
            frontWidth = paint.measureText(frontString);
        }

        paint = PaintManager.getInstance().getPaint(3);
        // A string upper part is measured with paint 3 and counts its text size as height.
        if (param[1] instanceof String) {
            String supString = param[1].toString();
            supWidth = paint.measureText(supString);
            supHeight = paint.getTextSize();
        } else {
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing() * 0.7f);
            List<LatexNode> children = (List<LatexNode>) param[1];
            layoutChildren(children);
            float supAscent = 0.0f;
            float supDescent = 0.0f;
            for (int i = 0; i < children.size(); i++) {
                supWidth += children.get(i).getWidth();
                if (children.get(i).getAscent() > supAscent) {
                    supAscent = children.get(i).getAscent();
                }
                if (children.get(i).getDescent() > supDescent) {
                    supDescent = children.get(i).getDescent();
                }
            }
            // A list part's height is its tallest ascent plus its deepest descent.
            supHeight = supAscent + supDescent;
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing());
        }

        paint = PaintManager.getInstance().getPaint(3);
        if (param[2] instanceof String) {
            String subString = param[2].toString();
            subWidth = paint.measureText(subString);
            // A string lower part counts as 1.2 times its text size, slightly taller than a string
            // upper part.
            subHeight = paint.getTextSize() * 1.2f;
        } else {
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing() * 0.7f);
            List<LatexNode> children = (List<LatexNode>) param[2];
            layoutChildren(children);
            float subAscent = 0.0f;
            float subDescent = 0.0f;
            for (int i = 0; i < children.size(); i++) {
                subWidth += children.get(i).getWidth();
                if (children.get(i).getAscent() > subAscent) {
                    subAscent = children.get(i).getAscent();
                }
                if (children.get(i).getDescent() > subDescent) {
                    subDescent = children.get(i).getDescent();
                }
            }
            subHeight = subAscent + subDescent;
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing());
        }

        // The front gap ends as a quarter of the text size: at size 40 it is 20, then 10. With a
        // 28 px string upper part, ascent is 10 + 28 + 0.5 = 38.5. With a 28 px string lower part,
        // descent is 10 + 33.6 + 0.5 = 44.1.
        frontGap *= 0.5f;

        ascent = frontGap + supHeight + 0.5f;
        descent = frontGap + subHeight + 0.5f;

        // The upper and lower parts share a column, so only the wider one adds to the width; e.g.
        // front 30, upper 20 and lower 25 give 55.
        float contentWidth = frontWidth + Math.max(subWidth, supWidth);
        float contentHeight = ascent + descent;

        node.setWidth(prevWidth + contentWidth + backWidth);
        node.setBaseline(contentHeight);
        node.setContentWidth(contentWidth);
        node.setOffset(prevWidth);
        node.setSpacing(backWidth);
        node.setAscent(ascent);
        node.setDescent(descent);
    }

    public void draw(float x, float y, float offset, LatexNode node, Canvas canvas) {
        float startX = drawPrevText(node, x, y, canvas);
        Object[] param = node.getContent();

        node.getContentWidth();
        node.getBaseline();

        float textWidth = 0.0f;

        paint = PaintManager.getInstance().getPaint(1);
        float textSize = paint.getTextSize();

        // The front string is drawn left-aligned with its baseline 0.4 text sizes below y;
        // textWidth then shifts the other parts right.
        if (param[0] instanceof String) {
            String frontString = param[0].toString();
            textWidth = paint.measureText(frontString);
            paint.getTextSize();
            paint.setTextAlign(Paint.Align.LEFT);
            if (altFont) {
                drawText(frontString, startX, y + textSize * 0.4f, false, canvas);
            } else {
                canvas.drawText(frontString, startX, y + textSize * 0.4f, paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);
        }

        // A string upper part has its baseline 0.2 text sizes above y, e.g. 92 at y 100 and size
        // 40.
        if (param[1] instanceof String) {
            paint = PaintManager.getInstance().getPaint(3);
            String supString = param[1].toString();
            paint.measureText(supString);
            paint.getTextSize();
            paint.setTextAlign(Paint.Align.LEFT);
            if (altFont) {
                drawText(supString, startX + textWidth, y - textSize * 0.2f, true, canvas);
            } else {
                canvas.drawText(supString, startX + textWidth, y - textSize * 0.2f, paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);
        } else {
            float spacingBak = PaintManager.getInstance().getSpacing();
            PaintManager.getInstance().setTextSize(spacingBak * 0.7f);

            List<LatexNode> children = (List<LatexNode>) param[1];
            measureWidth(children);
            measureHeight(children);
            float accumulator = 0;
            // Children get absolute x positions after the front, so drawList is given x 0; the
            // list is drawn 0.6 text sizes above y.
            for (int i = 0; i < children.size(); i++) {
                accumulator += children.get(i).getWidth();
                children.get(i).setX(startX + textWidth + accumulator - children.get(i).getWidth());
            }
            drawList(children, 0, y - textSize * 0.6f, canvas);
            PaintManager.getInstance().setTextSize(spacingBak);
        }

        if (param[2] instanceof String) {
            paint = PaintManager.getInstance().getPaint(3);
            String subString = param[2].toString();
            paint.measureText(subString);
            paint.getTextSize();
            paint.setTextAlign(Paint.Align.LEFT);
            // The lower string's baseline is 0.8 text sizes below y, e.g. 132 at y 100 and size
            // 40.
            float centerY = y + textSize * 0.8f;
            if (altFont) {
                drawText(subString, startX + textWidth, centerY, true, canvas);
            } else {
                canvas.drawText(subString, startX + textWidth, centerY, paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);
            paint.getFontMetrics();
        } else {
            float spacingBak = PaintManager.getInstance().getSpacing();
            PaintManager.getInstance().setTextSize(spacingBak * 0.7f);

            List<LatexNode> children = (List<LatexNode>) param[2];
            measureWidth(children);
            measureHeight(children);
            float accumulator = 0;
            for (int i = 0; i < children.size(); i++) {
                accumulator += children.get(i).getWidth();
                children.get(i).setX(startX + textWidth + accumulator - children.get(i).getWidth());
            }
            // A list lower part is drawn 0.4 text sizes below y, level with the front string's
            // baseline.
            drawList(children, 0, y + textSize * 0.4f, canvas);
            PaintManager.getInstance().setTextSize(spacingBak);
        }

        // The back text follows the content width stored by measure, not widths found while
        // drawing.
        drawBackText(node, startX + node.getContentWidth(), y, canvas);
    }

}
