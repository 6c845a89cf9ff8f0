/*
 * Lays out and draws a two-row fraction node, with one row above a horizontal position and one
 * below, each row either a plain string or a list of child nodes. measure must run before draw. It
 * stores the content width, offset, spacing, ascent and descent on the node, and draw reads the
 * content width back to centre each row. Both methods fetch paints from the shared PaintManager
 * singleton. When drawing the upper list, draw shrinks the manager's text size and then sets it
 * back, so nodes drawn afterwards see the size as it was before.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class FractionBox extends LatexNode
{
    public FractionBox()
    {
    }

    /**
     * Measures the text before and after the content with paint 1, then measures each of the two
     * cargo entries. The results are written onto l, not onto this node. The ascent and descent
     * are kept in this node's fields as well.
     */
    public void measure(FractionBox l) {
        PaintManager.getInstance().refreshPaints();
        paint = PaintManager.getInstance().getPaint(1);
        float w1 = 0F, w2 = 0F, h1 = 0F, h2 = 0F;
        l.getContent();
        float prevWidth = measureString(l.getPrevText(), paint);
        float backWidth = measureString(l.getBackText(), paint);
        Object cargo[] = l.getContent();
        paint = PaintManager.getInstance().getPaint(1);
        // cargo[0] is the part below the bar
        if ( cargo[0] instanceof String ) {
            String fracString = cargo[0].toString();
            w1 = paint.measureText(fracString);
            h1= paint.getTextSize();
        } else {
            // A list row is laid out first, so every child has its width, ascent and descent. The
            // row's width is the sum of the child widths. Its height is the tallest ascent plus
            // the deepest descent: ascents 10 and 14 with descents 3 and 5 give 19.
            List<LatexNode> fnodes = (List<LatexNode>) cargo [0];
            layoutChildren(fnodes);
            w1 = 0; h1 = 0;
            float d1 = 0;
            for(int i=0; i<fnodes.size(); i++) {
                w1 += fnodes.get(i).getWidth();
                if(fnodes.get(i).getAscent() > h1)
                    h1 = fnodes.get(i).getAscent();
                if(fnodes.get(i).getDescent() > d1)
                    d1 = fnodes.get(i).getDescent();
            }
            h1 += d1;
        }
        paint = PaintManager.getInstance().getPaint(1);
        // cargo[1] is the part above the bar
        if ( cargo[1] instanceof String ) {
            String fracString = cargo[1].toString();
            w2 = paint.measureText(fracString);
            h2= paint.getTextSize();
        } else {
            List<LatexNode> fnodes = (List<LatexNode>) cargo [1];
            layoutChildren(fnodes);
            w2 = 0;
            float d2 = 0;
            h2 = 0;
            for(int i=0; i<fnodes.size(); i++) {
                w2 += fnodes.get(i).getWidth();
                if(fnodes.get(i).getAscent() > h2) h2 = fnodes.get(i).getAscent();
                if(fnodes.get(i).getDescent() > d2) d2 = fnodes.get(i).getDescent();
            }
            h2 += d2;
        }
        // The upper row sits fully above the line and the lower row straddles it. For example, h1
        // = 20 and h2 = 16 give ascent 10 + 16 + 0.5 = 26.5 and descent 16, so the baseline stored
        // is 42.5.
        ascent = h1*0.5F + h2 + 0.5F;
        descent = h1*0.8F;

        // The wider row sets the content width. For example, prev 5, rows 30 and 12, and back 4
        // give width 39, content width 30, offset 5 and spacing 4.
        float w = Math.max(w1, w2);
        float h = ascent + descent;
        l.setWidth(prevWidth + w + backWidth);
        l.setBaseline(h);
        l.setContentWidth(w);
        l.setOffset(prevWidth);
        l.setSpacing(backWidth);
        l.setAscent(ascent);
        l.setDescent(descent);
    }


    public FractionBox(String latex) {
        primaryText = latex;
    }


    /**
     * Draws the text before the content first; the returned x is where the fraction's content
     * starts. Both rows are centred within the content width that measure stored on fract.
     */
    public void draw(float xx, float yy, float fractTextSize,
                                    LatexNode fract, Canvas canvas) {
        float cordw = 0;
        float xcoord;
        float ycoord = yy;
        List<LatexNode> fnodes;

        xcoord = drawPrevText(fract, xx, yy, canvas);
        Object cargo[] = fract.getContent();
        cargo[1].toString();
        float fractionWidth = fract.getContentWidth();

        paint = PaintManager.getInstance().getPaint(1);
        float refsize = paint.getTextSize();
        paint.getFontMetrics();

        // In the altFont branch a string row is given its left edge from its measured width. The
        // other branch passes the content's middle x to Canvas.drawText, which places the text
        // according to the paint's alignment.
        if ( cargo[0] instanceof String ) {
            String text = cargo[0].toString();
            cordw = paint.measureText(text);
            if(this.altFont) {
                drawText(text, xcoord + (fractionWidth - cordw)*0.5F, ycoord + refsize*0.4F, false, canvas);

            } else {
                canvas.drawText(text, xcoord + fractionWidth/2F, ycoord + refsize*0.4F, paint);

            }

        }
        else {
            fnodes = (List<LatexNode>) cargo [0];
            cordw = measureWidth(fnodes);
            measureHeight(fnodes);
            float lcoord = xcoord + (fractionWidth - cordw)/2F;
            float xpoint = 0;

            // Each child gets its left edge, the running width minus its own, with the row centred,
            // so widths 10 and 6 in a 40-wide fraction land at xcoord + 12 and xcoord + 22.
            for(int i=0; i<fnodes.size(); i++){
                xpoint += fnodes.get(i).getWidth();
                fnodes.get(i).setX(lcoord + xpoint - fnodes.get(i).getWidth() );
            }

            drawList(fnodes, 0, ycoord , canvas);

        }
        if ( cargo[1] instanceof String ) {
            String text = cargo[1].toString();
            cordw = paint.measureText(text);
            if(this.altFont) {
                drawText(text, xcoord + (fractionWidth - cordw)*0.5F, ycoord - refsize*0.6F, false, canvas);
            } else {
                canvas.drawText(text, xcoord + fractionWidth/2F, ycoord - refsize*0.6F, paint);
            }


        }
        else {
            float refsize1 = PaintManager.getInstance().getSpacing();
            float fractOneSize = 0.7F*refsize1;     // upper part is drawn smaller
            PaintManager.getInstance().setTextSize(fractOneSize);
            fnodes = (List<LatexNode>) cargo [1];
            cordw = measureWidth(fnodes);
            measureHeight(fnodes);
            float zcoord = xcoord + (fractionWidth - cordw)/2F;
            float xpoint = 0;

            for(int i=0; i<fnodes.size(); i++){
                xpoint += fnodes.get(i).getWidth();
                fnodes.get(i).setX(zcoord + xpoint - fnodes.get(i).getWidth() );
            }
            // The upper list is drawn one full reference text size above the line, while an upper
            // string goes 0.6 of it above.
            drawList(fnodes, 0, ycoord - refsize, canvas);
            PaintManager.getInstance().setTextSize(refsize1);
        }

        // The text after the content begins right after the content width, whatever the rows' own
        // widths are.
        drawBackText(fract, xcoord + fractionWidth, yy, canvas);
    }

}
