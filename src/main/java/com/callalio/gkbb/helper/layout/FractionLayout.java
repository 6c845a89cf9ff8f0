/*
 * Lays out and draws a full-size base followed by a smaller raised part to its right, taken from
 * content slots 0 and 1, each either a plain string or a list of child nodes. measure sizes both
 * parts and stores the combined ascent, descent, width and offsets on the node. draw then places
 * the parts from those values, so measure must run on a node before draw. Both methods share the
 * PaintManager singleton: a list raised part is handled by setting the text size to 70% of the
 * spacing and setting it back afterwards, so its children are measured and drawn at the same
 * reduced size.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class FractionLayout extends LatexNode {
    public FractionLayout() {
    }

    public FractionLayout(String text) {
        primaryText = text;
    }

    /**
     * The text before and after the construct is measured with paint 1 and kept apart from the
     * content width, so the node reports three spans; e.g. prev 10, content 55.5 and back 8 give a
     * width of 73.5 with an offset of 10.
     */
    public void measure(FractionLayout node) {
        PaintManager.getInstance().refreshPaints();
        paint = PaintManager.getInstance().getPaint(1);
        paint.getTextSize();
        Object[] param = node.getContent();
        float prevWidth = measureString(node.getPrevText(), paint);
        float backWidth = measureString(node.getBackText(), paint);

        float numeratorWidth = 0.0f;
        float denominatorWidth = 0.0f;
        float numeratorHeight = 0.0f;
        float denominatorHeight = 0.0f;
        float numeratorAscent = 0.0f;
        float denominatorAscent = 0.0f;
        float numeratorDescent = 0.0f;
        float denominatorDescent = 0.0f;
        paint = PaintManager.getInstance().getPaint(1);
        float textSize = paint.getTextSize();
        paint.getFontMetrics();
        // A string base counts as one text size tall. A list base lays out its children, sums
        // their widths and takes the tallest ascent plus the deepest descent as its height; these
        // two may come from different children.
        if (param[0] instanceof String) {
            String numString = param[0].toString();
            numeratorWidth = paint.measureText(numString);
            numeratorHeight = textSize;
        } else {
            List<LatexNode> children = (List<LatexNode>) param[0];
            layoutChildren(children);
            for (int i = 0; i < children.size(); i++) {
                numeratorWidth += children.get(i).getWidth();
                if (children.get(i).getAscent() > numeratorAscent) {
                    numeratorAscent = children.get(i).getAscent();
                }
                if (children.get(i).getDescent() > numeratorDescent) {
                    numeratorDescent = children.get(i).getDescent();
                }
            }
            numeratorHeight = numeratorAscent + numeratorDescent;
        }
        if (param[1] instanceof String) {
            paint = PaintManager.getInstance().getPaint(3);

            String denString = param[1].toString();
            denominatorWidth = paint.measureText(denString);
            denominatorHeight = paint.getTextSize();
        } else {
            // the raised part is laid out at 70% of the current size
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing() * 0.7f);
            List<LatexNode> children = (List<LatexNode>) param[1];
            layoutChildren(children);
            for (int i = 0; i < children.size(); i++) {
                denominatorWidth += children.get(i).getWidth();
                if (children.get(i).getAscent() > denominatorAscent) {
                    denominatorAscent = children.get(i).getAscent();
                }
                if (children.get(i).getDescent() > denominatorDescent) {
                    denominatorDescent = children.get(i).getDescent();
                }
            }
            // Setting the size back to the spacing keeps later measurements at full size.
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing());
            denominatorHeight = denominatorAscent + denominatorDescent;
        }

        // The four cases set the vertical extents. With string parts, a 40 px base and a 28 px
        // raised size: ascent = 24 + 0.5 + 28 - 8 = 44.5 and descent = 32 + 0.5 = 32.5. A list
        // base uses its own ascent and descent instead of fractions of its height. Only the
        // all-list case drops the 0.2 text size overlap and uses the raised part's ascent alone.
        if (param[0] instanceof String && param[1] instanceof String) {
            ascent = numeratorHeight * 0.6f + 0.5f + denominatorHeight - textSize * 0.2f;
            descent = numeratorHeight * 0.8f + 0.5f;
        }
        if (param[0] instanceof String && param[1] instanceof List) {
            ascent = numeratorHeight * 0.6f + 0.5f + denominatorHeight - textSize * 0.2f;
            descent = numeratorHeight * 0.8f + 0.5f;
        }
        if (param[0] instanceof List && param[1] instanceof String) {
            ascent = numeratorAscent + 0.5f + denominatorHeight - textSize * 0.2f;
            descent = numeratorDescent + 0.5f;
        }
        if (param[0] instanceof List && param[1] instanceof List) {
            ascent = numeratorAscent + 0.5f + denominatorAscent;
            descent = numeratorDescent + 0.5f;
        }

        // The 5.5 px adds the gap between the base and the raised part to the content width.
        float contentWidth = numeratorWidth + denominatorWidth + 5.5f;
        float fullHeight = ascent + descent;

        node.setWidth(prevWidth + contentWidth + backWidth);
        // setBaseline receives the full height, ascent plus descent, not a baseline position.
        node.setBaseline(fullHeight);
        node.setContentWidth(contentWidth);
        node.setOffset(prevWidth);
        node.setSpacing(backWidth);
        node.setAscent(ascent);
        node.setDescent(descent);
    }

    public void draw(float x, float y, float offset, LatexNode node, Canvas canvas) {
        paint = PaintManager.getInstance().getPaint(1);
        // drawPrevText returns the x where the content starts; offset then tracks where the back
        // text must begin.
        float startX = drawPrevText(node, x, y, canvas);
        Object[] param = node.getContent();

        float numeratorWidth = 0.0f;
        float denominatorWidth = 0.0f;
        float numeratorHeight = 0.0f;
        paint = PaintManager.getInstance().getPaint(1);
        paint.getFontMetrics();
        float textSize = paint.getTextSize();
        // A string base is drawn left-aligned with its baseline 0.4 text sizes below y; e.g. y 100
        // and size 40 give 116. The alignment is then set back to CENTER on the shared paint 1.
        if (param[0] instanceof String) {
            String numString = param[0].toString();
            numeratorWidth = paint.measureText(numString);
            numeratorHeight = paint.getTextSize();
            paint.setTextAlign(Paint.Align.LEFT);
            if (altFont) {
                drawText(numString, startX, y + textSize * 0.4f, false, canvas);
            } else {
                canvas.drawText(numString, startX, y + textSize * 0.4f, paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);
            offset = startX + numeratorWidth;
        } else if (param[0] instanceof List) {
            List<LatexNode> children = (List<LatexNode>) param[0];
            float accumulator = 0.0f;
            // Each child gets an absolute x equal to the start plus the widths of the children
            // before it; e.g. widths 10 and 20 give startX and startX + 10.
            for (int i = 0; i < children.size(); i++) {
                accumulator += children.get(i).getWidth();
                children.get(i).setX(startX + accumulator - children.get(i).getWidth());
            }
            drawList(children, startX, y, canvas);
            numeratorWidth = measureWidth(children);
            numeratorHeight = measureHeight(children);
            offset = startX + numeratorWidth;
        }
        if (param[1] instanceof String) {
            String denString = param[1].toString();
            paint = PaintManager.getInstance().getPaint(3);

            denominatorWidth = paint.measureText(denString);
            paint.getTextSize();
            paint.setTextAlign(Paint.Align.LEFT);
            // Over a string base, the raised baseline is 0.6 base heights above the base's, e.g.
            // 116 - 24 = 92. Over a list base it is y minus the tallest child ascent plus half a
            // text size.
            if (param[0] instanceof String) {
                if (altFont) {
                    drawText(denString, startX + numeratorWidth, y + textSize * 0.4f - numeratorHeight * 0.6f, true, canvas);
                } else {
                    canvas.drawText(denString, startX + numeratorWidth, y + textSize * 0.4f - numeratorHeight * 0.6f, paint);
                }
            } else {
                float secondAscent = maxAscent((List<LatexNode>) param[0]);
                if (altFont) {
                    drawText(denString, startX + numeratorWidth, y - secondAscent + textSize * 0.5f, true, canvas);
                } else {
                    canvas.drawText(denString, startX + numeratorWidth, y - secondAscent + textSize * 0.5f, paint);
                }
            }
            paint.setTextAlign(Paint.Align.CENTER);
            paint.getFontMetrics();
            offset = startX + numeratorWidth + 5 + denominatorWidth;

        } else if (param[1] instanceof List) {
            // The spacing is saved before shrinking so it can be restored once the raised children
            // are drawn.
            float spacingBak = PaintManager.getInstance().getSpacing();
            PaintManager.getInstance().setTextSize(spacingBak * 0.7f);

            List<LatexNode> children = (List<LatexNode>) param[1];
            denominatorWidth = measureWidth(children);

            float accumulator = 0;
            float numeratorEnd = startX + numeratorWidth;
            // Raised children start 2 px after the base and carry absolute x values, which is why
            // drawList gets 0 as its x.
            float childStartX = 2 + numeratorEnd;
            for (int i = 0; i < children.size(); i++) {
                accumulator += children.get(i).getWidth();
                children.get(i).setX(childStartX + accumulator - children.get(i).getWidth());
            }
            if (param[0] instanceof String) {
                drawList(children, 0, y - numeratorHeight * 0.6f, canvas);
            } else {
                float secondAscent = maxAscent((List<LatexNode>) param[0]);
                drawList(children, 0, y - secondAscent, canvas);
            }
            PaintManager.getInstance().setTextSize(spacingBak);
            offset = numeratorEnd + 5 + denominatorWidth;
        }

        // The back text starts after the raised part plus a 5 px gap.
        drawBackText(node, offset, y, canvas);
    }
}
