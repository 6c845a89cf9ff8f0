/*
 * Lays out and draws an inline fraction, where the numerator and the denominator sit side by side
 * and each is either a plain String or a list of child LatexNode objects. measure works out the
 * content width, ascent and descent and copies them onto the node it is given. draw then places
 * the numerator at the x returned by drawPrevText, puts the denominator to its right and a little
 * lower, and finishes with the back text. Both methods share the PaintManager singleton. Its text
 * size is dropped to 0.7 × spacing while a list denominator is handled and then set back to
 * spacing. The inherited paint field is reassigned as the work moves between paint 1 and paint 3.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class InlineFractionElement extends LatexNode {
    public InlineFractionElement(String data) {
        primaryText = data;
    }

    public InlineFractionElement() {

    }

    /**
     * The results are written to the node argument, not to this object. The ascent and descent
     * fields of this object are also overwritten along the way. Each part is measured with a
     * different paint: the numerator with paint 1 and the denominator with paint 3.
     */
    @SuppressWarnings("unchecked")
    public void measure(InlineFractionElement node) {
        PaintManager.getInstance().refreshPaints();
        paint = PaintManager.getInstance().getPaint(1);

        // offset and spacing are the widths of the text before and after the fraction. They are
        // added to the node's total width but not to its content width.
        float offset = measureString(node.getPrevText(), paint);
        float spacing = measureString(node.getBackText(), paint);

        Object[] content = node.getContent();

        float width;
        float height;
        float numeratorAscent;
        float numeratorDescent;
        float denominatorDescent;

        float line1_width;
        float line1_height;
        float line2_width;
        float line2_height;

        paint = PaintManager.getInstance().getPaint(1);

        float textSize = paint.getTextSize();

        // A String numerator gets a fixed height of 0.6 × textSize and no ascent or descent of its
        // own. For that reason, the String cases below build the node's ascent from line1_height.
        if (content[0] instanceof String) {
            String line1 = content[0].toString();

            line1_width = paint.measureText(line1);
            line1_height = textSize * 0.6f;

            numeratorAscent = 0.0f;
            numeratorDescent = 0.0f;

        } else {

            // layoutChildren has to size the children before their widths and extents are read.
            // The loop sums the widths and keeps the largest ascent and the largest descent. An
            // empty list leaves all of them at 0.
            List<LatexNode> line1 = (List<LatexNode>) content[0];

            layoutChildren(line1);

            numeratorAscent = numeratorDescent = 0;
            line1_width = 0;

            for (int i = 0; i < line1.size(); i++) {
                line1_width += line1.get(i).getWidth();
                if (line1.get(i).getAscent() > numeratorAscent) {
                    numeratorAscent = line1.get(i).getAscent();
                }
                if (line1.get(i).getDescent() > numeratorDescent) {
                    numeratorDescent = line1.get(i).getDescent();
                }
            }

            line1_height = numeratorAscent + numeratorDescent;
        }


        paint = PaintManager.getInstance().getPaint(3);


        if (content[1] instanceof String) {
            String line2 = content[1].toString();

            line2_width = paint.measureText(line2);
            line2_height = paint.getTextSize();

            denominatorDescent = 0;
        } else {
            // Denominator children are laid out at 0.7 × spacing, so their sizes come out smaller
            // than the numerator's. The size is set back to spacing once the loop has run.
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing() * 0.7f);

            List<LatexNode> line2 = (List<LatexNode>) content[1];

            layoutChildren(line2);

            float denominatorAscent = 0;
            denominatorDescent = 0;
            line2_width = 0;

            for (int i = 0; i < line2.size(); i++) {
                line2_width += line2.get(i).getWidth();
                if (line2.get(i).getAscent() > denominatorAscent) {
                    denominatorAscent = line2.get(i).getAscent();
                }
                if (line2.get(i).getDescent() > denominatorDescent) {
                    denominatorDescent = line2.get(i).getDescent();
                }
            }

            line2_height = denominatorAscent + denominatorDescent;

            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing());//reset
        }

        // To reach this point, each entry has to be a String or a List, so one branch sets the
        // extents. Worked example with two Strings and textSize 40: line1_height is 24, so ascent
        // = 0.5 + 19.2 = 19.7 and descent = 0.5 + line2_height + 12.
        if ((content[0] instanceof String) && (content[1] instanceof String)) {
            ascent = 0.5f + (line1_height * 0.8f);
            descent = 0.5f + line2_height + (line1_height * 0.5f);
        } else if ((content[0] instanceof String) && (content[1] instanceof List)) {
            ascent = 0.5f + (line1_height * 1.0f);
            descent = 0.5f + line2_height + (line1_height * 0.5f);
        } else if ((content[0] instanceof List) && (content[1] instanceof String)) {
            ascent = 0.5f + numeratorAscent;
            descent = 0.5f + numeratorDescent + line2_height - (textSize * 0.1f);
        } else if ((content[0] instanceof List) && (content[1] instanceof List)) {
            ascent = 0.5f + numeratorAscent;
            descent = 0.5f + denominatorDescent + numeratorDescent;
        }

        // The width is the two parts plus a 5.5 gap. A numerator of 20 and a denominator of 14
        // give 39.5, and the node width then becomes offset + 39.5 + spacing.
        width = line1_width + line2_width + 5.5f;
        height = ascent + descent;

        node.setWidth(offset + width + spacing);
        // The baseline is given the full height (ascent + descent), not the ascent alone.
        node.setBaseline(height);
        node.setContentWidth(width);
        node.setOffset(offset);
        node.setSpacing(spacing);
        node.setAscent(ascent);
        node.setDescent(descent);

    }

    /**
     * The widths are measured again here rather than read from measure. For list parts,
     * measureWidth and measureHeight are run on the children before they are positioned.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void draw(float x, float y, float depth, LatexNode node, Canvas canvas) {

        float offset = drawPrevText(node, x, y, canvas);

        Object[] content = node.getContent();

        float textSize;

        float numeratorWidth;
        float denominatorWidth;

        paint = PaintManager.getInstance().getPaint(1);

        textSize = paint.getTextSize();

        if (content[0] instanceof String) {
            String line1 = content[0].toString();
            numeratorWidth = paint.measureText(line1);

            // Left alignment makes the x value the start of the text. The paint is shared through
            // PaintManager, so it is set back to CENTER afterwards.
            paint.setTextAlign(Paint.Align.LEFT);
            if (altFont) {
                // The numerator's baseline sits 0.4 × textSize below y. With textSize 40, that is
                // y + 16.
                drawText(line1, offset, y + (textSize * 0.4f), false, canvas);
            } else {
                canvas.drawText(line1, offset, y + (textSize * 0.4f), paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);

        } else {
            List<LatexNode> line1 = (List<LatexNode>) content[0];
            // numeratorWidth is the total width of the children. It decides where the denominator
            // begins.
            numeratorWidth = measureWidth(line1);
            measureHeight(line1);

            float startX = offset;

            float currentX = 0;

            // place the children one after another from startX
            for (int i = 0; i < line1.size(); i++) {
                currentX += line1.get(i).getWidth();
                line1.get(i).setX(startX + currentX - line1.get(i).getWidth());
            }

            // Each child's x has already been set by the loop, and 0 is passed as the list's own
            // x.
            drawList(line1, 0, y, canvas);
        }


        if (content[1] instanceof String) {

            paint = PaintManager.getInstance().getPaint(3);
            String line2 = content[1].toString();

            denominatorWidth = paint.measureText(line2);

            paint.setTextAlign(Paint.Align.LEFT);

            // The denominator's placement depends on the numerator's type. After a String, it
            // starts right at the numerator's end with its baseline at y + 0.8 × textSize. After a
            // list, it moves 2 further right and sits below y by the numerator children's largest
            // descent plus 0.1 × textSize.
            if (content[0] instanceof String) {
                if (altFont) {
                    drawText(line2, offset + numeratorWidth, y + textSize * 0.8f, true, canvas);
                } else {
                    canvas.drawText(line2, offset + numeratorWidth, y + textSize * 0.8f, paint);
                }
            } else {
                float lineHeight = maxDescent((List<LatexNode>) content[0]);
                if (altFont) {
                    drawText(line2, offset + numeratorWidth + 2f, y + lineHeight + (0.1f * textSize), true, canvas);
                } else {
                    canvas.drawText(line2, offset + numeratorWidth + 2f, y + lineHeight + (0.1f * textSize), paint);
                }
            }

            paint.setTextAlign(Paint.Align.CENTER);

        } else {
            float spacing = PaintManager.getInstance().getSpacing();

            PaintManager.getInstance().setTextSize(spacing * 0.7f);
            List<LatexNode> line2 = (List<LatexNode>) content[1];
            denominatorWidth = measureWidth(line2);
            measureHeight(line2);

            // A list denominator starts 5 past the numerator's end. A String denominator starts at
            // 0 or 2 past it.
            float startX = offset + numeratorWidth + 5f;

            float currentX = 0;

            for (int i = 0; i < line2.size(); i++) {
                currentX += line2.get(i).getWidth();
                line2.get(i).setX(startX + currentX - line2.get(i).getWidth());
            }

            // When the numerator is a String, the baseline is lowered by the denominator
            // children's largest ascent plus 0.4 × textSize. When it is a list, the baseline goes
            // down by the numerator's largest descent.
            if (content[0] instanceof String) {
                drawList(line2, 0, y + maxAscent(line2) + textSize * 0.4f, canvas);
            } else {
                drawList(line2, 0, y + maxDescent((List<LatexNode>) content[0]), canvas);
            }

            PaintManager.getInstance().setTextSize(spacing);
        }

        // The back text always starts 5 past the numerator, whatever type the denominator is.
        drawBackText(node, offset + numeratorWidth + 5f + denominatorWidth, y, canvas);

    }
}
