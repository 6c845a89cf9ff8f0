/*
 * Lays out and draws a summation sign with its limits stacked above and below it, all centred on
 * one vertical line. Each limit is either a String measured with paint 3 or a list of LatexNode
 * children laid out at 0.7 × spacing through the PaintManager singleton. measure stores on the
 * node a width equal to the widest of the sign and the two limits, and vertical extents with
 * generous padding. draw centres everything on half of that stored content width, so measure has
 * to run before draw.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class SumLimitsElement extends LatexNode {

    public SumLimitsElement(String data) {
        primaryText = data;
    }

    public SumLimitsElement() {
    }

    /**
     * The sign and the padding come from paint 1, and the limits come from paint 3. The inherited
     * ascent and descent fields are set and then copied onto node.
     */
    @SuppressWarnings("unchecked")
    public void measure(SumLimitsElement node) {
        PaintManager.getInstance().refreshPaints();
        paint = PaintManager.getInstance().getPaint(1);
        float width;
        float height;

        float offset = measureString(node.getPrevText(), paint);
        float spacing = measureString(node.getBackText(), paint);

        Object[] content = node.getContent();

        paint = PaintManager.getInstance().getPaint(1);

        float leftMats = paint.measureText("\u2211");
        // The padding is 1.3 × textSize. Of that, 0.5 goes above the sign and 0.8 below it.
        float padding = 1.3f * paint.getTextSize();

        float upperHeight, upperWidth = 0, lowerHeight, lowerWidth = 0;

        paint = PaintManager.getInstance().getPaint(3);

        // A String limit is as tall as paint 3's text size. A list limit's height is the largest
        // child ascent plus the largest child descent.
        if (content[0] instanceof String) {
            String upper = content[0].toString();

            upperWidth = paint.measureText(upper);

            upperHeight = paint.getTextSize();

        } else {
            // Children are laid out at 0.7 × spacing, and the size is restored to spacing after
            // the loop.
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing() * 0.7f);

            List<LatexNode> upper = (List<LatexNode>) content[0];
            layoutChildren(upper);

            float ascent = 0, descent = 0;

            for (int i = 0; i < upper.size(); i++) {
                upperWidth += upper.get(i).getWidth();
                if (upper.get(i).getAscent() > ascent) {
                    ascent = upper.get(i).getAscent();
                }
                if (upper.get(i).getDescent() > descent) {
                    descent = upper.get(i).getDescent();
                }
            }

            upperHeight = ascent + descent;

            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing());//reset
        }

        paint = PaintManager.getInstance().getPaint(3);

        if (content[1] instanceof String) {
            String lower = content[1].toString();

            lowerWidth = paint.measureText(lower);
            lowerHeight = paint.getTextSize();

        } else {
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing() * 0.7f);
            List<LatexNode> lower = (List<LatexNode>) content[1];
            layoutChildren(lower);

            float ascent = 0, descent = 0;

            for (int i = 0; i < lower.size(); i++) {
                lowerWidth += lower.get(i).getWidth();
                if (lower.get(i).getAscent() > ascent) {
                    ascent = lower.get(i).getAscent();
                }
                if (lower.get(i).getDescent() > descent) {
                    descent = lower.get(i).getDescent();
                }
            }

            lowerHeight = ascent + descent;

            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing());//reset
        }

        // Worked example with textSize 40: padding is 52. An upper limit of height 28 gives ascent
        // = 0.5 + 28 + 26 = 54.5. A lower limit of height 28 gives descent = 0.5 + 28 + 41.6 =
        // 70.1.
        ascent = 0.5f + upperHeight + (padding * 0.5f);
        descent = 0.5f + lowerHeight + (padding * 0.8f);

        // The three parts are stacked, so the widest one sets the width. A sign of 30 with limits
        // of 12 and 45 gives 45.5.
        width = 0.5f + Math.max(
                Math.max(leftMats, upperWidth),
                lowerWidth);
        height = ascent + descent;

        node.setWidth(offset + width + spacing);
        node.setBaseline(height);
        node.setContentWidth(width);
        node.setOffset(offset);
        node.setSpacing(spacing);
        node.setAscent(ascent);
        node.setDescent(descent);

    }

    /**
     * All parts are positioned from halfWidth. halfWidth comes from the content width that measure
     * stored on the node.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void draw(float x, float y, float depth, LatexNode node, Canvas canvas) {

        float offset = drawPrevText(node, x, y, canvas);

        Object[] content = node.getContent();

        float textSize;

        paint = PaintManager.getInstance().getPaint(1);

        float lowerHeight, lowerWidth, upperWidth;

        float halfWidth = node.getContentWidth() / 2;

        textSize = paint.getTextSize();

        // the sigma is drawn centred over the content width
        canvas.drawText("\u2211", offset + halfWidth, y + (textSize * 0.4f), paint);

        // On the canvas path, the centre x is passed directly and horizontal centring is left to
        // the paint's alignment. The altFont path subtracts half the measured width itself.
        if (content[0] instanceof String) {
            paint = PaintManager.getInstance().getPaint(3);
            String upper = content[0].toString();
            upperWidth = paint.measureText(upper);
            if (altFont) {
                // A String upper limit's baseline is 0.6 × textSize above y.
                drawText(upper, offset + halfWidth - (upperWidth * 0.5f), y - (textSize * 0.6f), true, canvas);
            } else {
                canvas.drawText(upper, offset + halfWidth, y - (textSize * 0.6f), paint);
            }
        } else {
            float spacing = PaintManager.getInstance().getSpacing();

            PaintManager.getInstance().setTextSize(spacing * 0.7f);

            List<LatexNode> upper = (List<LatexNode>) content[0];
            measureWidth(upper);
            measureHeight(upper);

            // The first child starts at the centre line, and the rest follow to its right.
            float startX = offset + halfWidth;

            float currentX = 0;

            // place the children one after another from startX
            for (int i = 0; i < upper.size(); i++) {
                currentX += upper.get(i).getWidth();
                upper.get(i).setX(startX + currentX - upper.get(i).getWidth());
            }

            // A list upper limit's baseline is one full textSize above y. textSize was read before
            // the text size was shrunk.
            drawList(upper, 0, y - textSize, canvas);

            PaintManager.getInstance().setTextSize(spacing);
        }

        if (content[1] instanceof String) {

            paint = PaintManager.getInstance().getPaint(3);
            String lower = content[1].toString();

            lowerWidth = paint.measureText(lower);

            if (altFont) {
                // A String lower limit's baseline is 1.4 × textSize below y. With textSize 40,
                // that is y + 56.
                drawText(lower, offset + halfWidth - (lowerWidth * 0.5f), y + (textSize * 1.4f), true, canvas);
            } else {
                canvas.drawText(lower, offset + halfWidth, y + (textSize * 1.4f), paint);
            }

        } else {

            float spacing = PaintManager.getInstance().getSpacing();

            PaintManager.getInstance().setTextSize(spacing * 0.7f);

            List<LatexNode> lower = (List<LatexNode>) content[1];
            measureWidth(lower);
            // The lower list's height is used as the distance of its baseline below y.
            lowerHeight = measureHeight(lower);

            float startX = halfWidth + offset;

            float currentX = 0;

            for (int i = 0; i < lower.size(); i++) {
                currentX += lower.get(i).getWidth();
                lower.get(i).setX(startX + currentX - lower.get(i).getWidth());
            }

            drawList(lower, 0, y + lowerHeight, canvas);

            PaintManager.getInstance().setTextSize(spacing);
        }

        // halfWidth × 2 is the stored content width, so the back text starts at the right edge of
        // the widest part.
        drawBackText(node, offset + halfWidth * 2.0f, y, canvas);
    }
}
