/*
 * Lays out and draws a three-part stacked node: a main part on the line, an upper row above it and
 * a lower row below it. Each part is either a plain string or a list of child nodes. measure
 * computes the sizes and stores them on the node, and draw centres every part within the stored
 * content width. List rows above and below are measured and drawn at 0.7 of the PaintManager
 * spacing size. Each time, the shared text size is set back to the spacing value afterwards. Plain
 * string rows use paint 3, while the main part and the surrounding texts use paint 1.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class StackedBox extends LatexNode
{
    public StackedBox()
    {
    }

    /**
     * Results go onto l, which carries the node's width, baseline, offset, spacing, ascent and
     * descent. The ascent and descent also stay in this node's fields.
     */
    public void measure(StackedBox l) {
        PaintManager.getInstance().refreshPaints();
        paint = PaintManager.getInstance().getPaint(1);
        float w1 = 0F, w2 = 0F, w3 = 0F, h1 = 0F, h2 = 0F, h3 = 0F, w = 0F, h =0F;
        l.getContent();
        float prevWidth = measureString(l.getPrevText(), paint);
        float backWidth = measureString(l.getBackText(), paint);
        Object cargo[] = l.getContent();
        paint = PaintManager.getInstance().getPaint(1);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // cargo[0] is the main part, cargo[1] the upper and cargo[2] the lower row
        if ( cargo[0] instanceof String ) {
            String kvantitet = cargo[0].toString();
            w1 = paint.measureText(kvantitet);
            // A string main part counts its text size plus the font's bottom extent, so room is
            // kept below its baseline.
            h1 = paint.getTextSize() + metrics.bottom;
        }
        else {
            List<LatexNode> fnodes = (List<LatexNode>) cargo [0];
            layoutChildren(fnodes);
            h1 = 0;
            float d1 = 0;
            w1 = 0;
            // A list row's width is the sum of its children's widths. Its height is the largest
            // ascent plus the largest descent among them.
            for(int i=0; i<fnodes.size(); i++) {
                w1 += fnodes.get(i).getWidth();
                if(fnodes.get(i).getAscent() > h1) h1 = fnodes.get(i).getAscent();
                if(fnodes.get(i).getDescent() > d1) d1 = fnodes.get(i).getDescent();
            }
            h1 += d1;
        }
        paint = PaintManager.getInstance().getPaint(3);
        if ( cargo[1] instanceof String ) {
            String kvantitet = cargo[1].toString();
            w2 = paint.measureText(kvantitet);
            h2 = paint.getTextSize();
        }
        else {
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing() * 0.7F );
            List<LatexNode> fnodes = (List<LatexNode>) cargo [1];
            layoutChildren(fnodes);
            h2 = 0;
            w2 = 0;
            float d2 = 0;
            for(int i=0; i<fnodes.size(); i++) {
                w2 += fnodes.get(i).getWidth();
                if(fnodes.get(i).getAscent() > h2) h2 = fnodes.get(i).getAscent();
                if(fnodes.get(i).getDescent() > d2) d2 = fnodes.get(i).getDescent();
            }
            h2 += d2;
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing());
        }
        paint = PaintManager.getInstance().getPaint(3);
        if ( cargo[2] instanceof String ) {
            String kvantitet = cargo[2].toString();
            w3 = paint.measureText(kvantitet);
            h3 = paint.getTextSize();
        }
        else {
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing() * 0.7F );
            List<LatexNode> fnodes = (List<LatexNode>) cargo [2];
            layoutChildren(fnodes);
            h3 = 0;
            w3 = 0;
            float d3 = 0;
            for(int i=0; i<fnodes.size(); i++) {
                w3 += fnodes.get(i).getWidth();
                if(fnodes.get(i).getAscent() > h3) h3 = fnodes.get(i).getAscent();
                if(fnodes.get(i).getDescent() > d3) d3 = fnodes.get(i).getDescent();
            }
            h3 += d3;
            PaintManager.getInstance().setTextSize(PaintManager.getInstance().getSpacing());
        }

        // The upper row is stacked above half the main part, and the lower row goes below 0.9 of
        // it. For example, h1 = 20 and h2 = h3 = 12 give ascent 22.5 and descent 30.5, so the
        // stored baseline is 53.
        ascent = h1*0.5F + h2 + 0.5F;
        descent = h1*0.9F + h3 + 0.5F;

        // The widest of the three parts sets the content width, and all parts are centred in it
        // when drawn.
        w = Math.max(w1, w2);
        w = Math.max(w, w3);
        h = ascent + descent;
        l.setWidth(prevWidth + w + backWidth);
        l.setBaseline(h);
        l.setContentWidth(w);
        l.setOffset(prevWidth);
        l.setSpacing(backWidth);
        l.setAscent(ascent);
        l.setDescent(descent);
    }


    public StackedBox(String latex) {
        primaryText = latex;
    }


    /**
     * sl2 is cast to StackedBox, so it must be one. Its content width must already have been set
     * by measure.
     */
    public void draw(float xx, float yy, float stackedTextSize,
                            LatexNode sl2, Canvas canvas) {
        float cordw = 0;
        float cordh;
        float xcoord;
        float ycoord = yy;
        List<LatexNode> fnodes;
        StackedBox stacked = (StackedBox) sl2;

        xcoord = drawPrevText(stacked, xx, yy, canvas);
        float w = stacked.getContentWidth();
        stacked.getBaseline();
        Object cargo[] = stacked.getContent();
        paint = PaintManager.getInstance().getPaint(1);
        // distance of the upper and lower rows from the main line
        float lineSouth = paint.getTextSize();
        paint.getFontMetrics();
        float gg = paint.getTextSize();
        if ( cargo[0] instanceof String ) {
            String text = cargo[0].toString();
            cordw = paint.measureText(text);
            paint.getFontMetrics();
            if(this.altFont) {
                drawText(text, xcoord + (w - cordw)*0.5F, ycoord + gg*0.4F, false, canvas);
            } else {
                canvas.drawText(text, xcoord + w/2F, ycoord + gg*0.4F, paint);
            }
        }
        else if ( cargo[0] instanceof List ) {
            fnodes = (List<LatexNode>) cargo [0];
            cordw = measureWidth(fnodes);
            measureHeight(fnodes);
            float lcoord = xcoord + (w - cordw)*0.5F;
            float xpoint = 0;

            for(int i=0; i<fnodes.size(); i++){
                xpoint += fnodes.get(i).getWidth();
                fnodes.get(i).setX( lcoord + xpoint - fnodes.get(i).getWidth() );
            }

            drawList(fnodes, 0, ycoord, canvas);
            // After a list main part, the distance becomes half the text size plus the font's
            // descent. For example, text size 20 with descent 5 gives 15 instead of 20.
            lineSouth = gg*0.5F + paint.getFontMetrics().descent;
        }

        if ( cargo[1] instanceof String ) {
            paint = PaintManager.getInstance().getPaint(3);
            String text = cargo[1].toString();
            cordw = paint.measureText(text);
            if(this.altFont) {
                // With gg = 20 and lineSouth = 20, the upper string's baseline is ycoord - 12 and
                // the lower one's is ycoord + 28.
                drawText(text, xcoord + (w - cordw)*0.5F, ycoord - lineSouth + gg*0.4F, true, canvas);
            } else {
                canvas.drawText(text, xcoord + w/2F, ycoord- lineSouth + gg*0.4F, paint);
            }
        }
        else if ( cargo[1] instanceof List){
            float refsize1 = PaintManager.getInstance().getSpacing();
            float fractOneSize = 0.7F*refsize1;     // upper row is drawn smaller
            PaintManager.getInstance().setTextSize(fractOneSize);
            fnodes = (List<LatexNode>) cargo [1];
            cordw = measureWidth(fnodes);
            cordh = measureHeight(fnodes);
            float zcoord = xcoord + (w - cordw)*0.5F;
            float xpoint = 0;

            for(int i=0; i<fnodes.size(); i++){
                xpoint += fnodes.get(i).getWidth();
                fnodes.get(i).setX(zcoord + xpoint - fnodes.get(i).getWidth() );
            }
            // An upper list is drawn above the line by the height measureHeight returned for it.
            // This height is taken while the smaller text size is in force.
            drawList(fnodes, 0, ycoord-cordh, canvas);
            PaintManager.getInstance().setTextSize(refsize1);
        }
        else {
            // A part that is neither a String nor a List draws nothing.
            cordw = 0;
        }
        if(cargo[2] instanceof String) {
            paint = PaintManager.getInstance().getPaint(3);
            String text = cargo[2].toString();
            float lowerWidth = paint.measureText(text);
            if(this.altFont) {
                drawText(text, xcoord + (w - lowerWidth)*0.5F, ycoord + lineSouth + gg*0.4F, true, canvas);
            } else {
                canvas.drawText(text, xcoord + w/2F, ycoord + lineSouth + gg*0.4F, paint);
            }
        }
        else if ( cargo[2] instanceof List ) {
            float refsize1 = PaintManager.getInstance().getSpacing();
            float fractOneSize = 0.7F*refsize1;     // lower row is drawn smaller
            PaintManager.getInstance().setTextSize(fractOneSize);
            fnodes = (List<LatexNode>) cargo [2];
            cordw = measureWidth(fnodes);
            cordh = measureHeight(fnodes);
            float zcoord = xcoord + (w - cordw)*0.5F;
            float xpoint = 0;

            for(int i=0; i<fnodes.size(); i++){
                xpoint += fnodes.get(i).getWidth();
                fnodes.get(i).setX(zcoord + xpoint - fnodes.get(i).getWidth() );
            }
            // A lower list is drawn below the line by its own measured height. The text size is
            // restored right after so the back text and later nodes are drawn at the spacing size.
            drawList(fnodes, 0, ycoord + cordh, canvas);
            PaintManager.getInstance().setTextSize(refsize1);
        }

        // The text after the content starts at the right edge of the content width.
        drawBackText(stacked, xcoord + w, yy, canvas);
    }

}
