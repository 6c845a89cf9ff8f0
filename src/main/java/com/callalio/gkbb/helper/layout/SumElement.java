/*
 * Lays out and draws a summation sign with an upper and a lower limit, both placed to the right of
 * the sign like a superscript and a subscript. Each limit is either a String measured with paint 3
 * or a list of LatexNode children laid out at 0.7 × spacing. measure turns the sign's size and the
 * two limit sizes into a width, ascent and descent and stores them on the node. draw uses the
 * node's content width from measure to place the back text, so measure has to run first. The text
 * size in the PaintManager singleton is shrunk for list limits and then restored to spacing.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class SumElement extends LatexNode {

    public SumElement(String data) {
        primaryText = data;
    }

    public SumElement() {
    }

    /**
     * The sign is measured with paint 1, and its height is taken to be the paint's text size. The
     * padding is derived from that height.
     */
    @SuppressWarnings("unchecked")
    public void measure(SumElement node) {
        PaintManager.getInstance().refreshPaints();
        paint = PaintManager.getInstance().getPaint(1);

        float offset = measureString(node.getPrevText(), paint);
        float spacing = measureString(node.getBackText(), paint);

        float width;
        float height;

        Object[] content = node.getContent();

        paint = PaintManager.getInstance().getPaint(1);

        float capsWidth = paint.measureText("\u2211");
        float capsHeight = paint.getTextSize();

        // The padding adds vertical room around the limits: 0.5 × padding above and 0.9 × padding
        // below.
        float padding = 0.3f * capsHeight;

        float upperCapsHeight, upperCapsWidth = 0, lowerCapsHeight, lowerCapsWidth = 0;

        paint = PaintManager.getInstance().getPaint(3);

        // A String limit is as tall as paint 3's text size. A list limit's height is the largest
        // child ascent plus the largest child descent, and an empty list gives 0.
        if (content[0] instanceof String) {
            String upper = content[0].toString();

            upperCapsWidth = paint.measureText(upper);
            upperCapsHeight = paint.getTextSize();

        } else {
            // Inside this branch, the local ascent and descent hide the inherited fields of the
            // same names. The fields are set only further down.
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing() * 0.7f);

            List<LatexNode> upper = (List<LatexNode>) content[0];
            layoutChildren(upper);

            float ascent = 0, descent = 0;

            for (int i = 0; i < upper.size(); i++) {
                upperCapsWidth += upper.get(i).getWidth();
                if (upper.get(i).getAscent() > ascent) {
                    ascent = upper.get(i).getAscent();
                }
                if (upper.get(i).getDescent() > descent) {
                    descent = upper.get(i).getDescent();
                }
            }

            upperCapsHeight = ascent + descent;

            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing());//reset
        }

        paint = PaintManager.getInstance().getPaint(3);

        if (content[1] instanceof String) {
            String lower = content[1].toString();

            lowerCapsWidth = paint.measureText(lower);
            lowerCapsHeight = paint.getTextSize();


        } else {
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing() * 0.7f);

            List<LatexNode> lower = (List<LatexNode>) content[1];
            layoutChildren(lower);

            float ascent = 0, descent = 0;

            for (int i = 0; i < lower.size(); i++) {
                lowerCapsWidth += lower.get(i).getWidth();
                if (lower.get(i).getAscent() > ascent) {
                    ascent = lower.get(i).getAscent();
                }
                if (lower.get(i).getDescent() > descent) {
                    descent = lower.get(i).getDescent();
                }
            }

            lowerCapsHeight = ascent + descent;

            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing());//reset
        }

        // Worked example with textSize 40: padding is 12. An upper limit of height 28 gives ascent
        // = 0.5 + 28 + 6 = 34.5. A lower limit of height 28 gives descent = 0.5 + 28 + 10.8 =
        // 39.3.
        ascent = 0.5f + upperCapsHeight + (padding * 0.5f);
        descent = 0.5f + lowerCapsHeight + (padding * 0.9f);

        // The limits share one column to the right of the sign, so only the wider of the two
        // counts. A sign of 30 with limits of 12 and 20 gives 50.5.
        width = 0.5f + capsWidth + Math.max(upperCapsWidth, lowerCapsWidth);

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
     * The sign's baseline is at y + 0.4 × textSize. Both limits start at offset + capsWidth, with
     * the upper one above the sign and the lower one below it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void draw(float x, float y, float depth, LatexNode node, Canvas canvas) {

        float offset = drawPrevText(node, x, y, canvas);

        Object[] content = node.getContent();

        float textSize;

        float capsWidth;

        paint = PaintManager.getInstance().getPaint(1);

        capsWidth = paint.measureText("\u2211");
        textSize = paint.getTextSize();

        // The sign is drawn left-aligned with paint 1, even when altFont is set.
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("\u2211", offset, y + (textSize * 0.4f), paint);
        paint.setTextAlign(Paint.Align.CENTER);

        if (content[0] instanceof String) {
            paint = PaintManager.getInstance().getPaint(3);
            String upper = content[0].toString();

            paint.setTextAlign(Paint.Align.LEFT);
            if (altFont) {
                // A String upper limit sits 0.2 × textSize above y. With textSize 40, that is y −
                // 8.
                drawText(upper, offset + capsWidth, y - (textSize * 0.2f), true, canvas);
            } else {
                canvas.drawText(upper, offset + capsWidth, y - (textSize * 0.2f), paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);


        } else {

            float spacing = PaintManager.getInstance().getSpacing();

            // The list's children are measured and drawn at 0.7 × spacing. The size goes back to
            // spacing afterwards.
            PaintManager.getInstance().setTextSize(spacing * 0.7f);
            List<LatexNode> upper = (List<LatexNode>) content[0];
            measureWidth(upper);
            measureHeight(upper);

            float startX = offset + capsWidth;

            float currentX = 0;

            // place the children one after another from startX
            for (int i = 0; i < upper.size(); i++) {
                currentX += upper.get(i).getWidth();
                upper.get(i).setX(startX + currentX - upper.get(i).getWidth());
            }

            // A list upper limit is drawn higher than a String upper limit, at 0.6 × textSize
            // above y.
            drawList(upper, 0, y - (textSize * 0.6f), canvas);

            PaintManager.getInstance().setTextSize(spacing);
        }

        if (content[1] instanceof String) {

            paint = PaintManager.getInstance().getPaint(3);
            String lower = content[1].toString();

            paint.setTextAlign(Paint.Align.LEFT);
            if (altFont) {
                drawText(lower, offset + capsWidth, y + (textSize * 0.8f), true, canvas);
            } else {
                canvas.drawText(lower, offset + capsWidth, y + (textSize * 0.8f), paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);

        } else {

            float spacing = PaintManager.getInstance().getSpacing();

            PaintManager.getInstance().setTextSize(spacing * 0.7f);
            List<LatexNode> lower = (List<LatexNode>) content[1];
            measureWidth(lower);
            // The lower list's own height is how far its baseline sits below y.
            float lowerCapsHeight = measureHeight(lower);

            float startX = capsWidth + offset;

            float currentX = 0;

            for (int i = 0; i < lower.size(); i++) {
                currentX += lower.get(i).getWidth();
                lower.get(i).setX(startX + currentX - lower.get(i).getWidth());
            }

            drawList(lower, 0, y + lowerCapsHeight, canvas);

            PaintManager.getInstance().setTextSize(spacing);
        }

        // The back text begins at the content width stored by measure, not at a width measured
        // here.
        drawBackText(node, offset + node.getContentWidth(), y, canvas);
    }
}
