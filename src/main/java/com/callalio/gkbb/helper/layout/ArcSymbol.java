/*
 * Lays out and paints a node whose content[0] is a string or a list of child nodes and whose
 * content[1] is an angle in degrees, written as an integer string. measure sizes the node from
 * that content and stores width, baseline, content width, offset, spacing, ascent and descent on
 * the node passed in. draw reads the content and the stored content width back, then paints
 * between the node's prev and back text. The string "∩" at 90, 180, 270 or 360 is stroked as a
 * half-circle with two straight legs, any other string is drawn as text rotated by the angle, and
 * a list is laid out child by child.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import com.callalio.gkbb.helper.formula.PaintManager;

/**
 * Arc definition
 */
public class ArcSymbol extends LatexNode {

    /**
     * Computes into this instance's paint, ascent and descent fields, then copies the results to
     * parentNode. Worked example with a text size of 40 and "∩" at 90: contentWidth = 40 + 5 = 45,
     * labelHeight = 28, ascent = descent = 14.5, baseline height 29.
     */
    public void measure( ArcSymbol parentNode )
    {
        PaintManager.getInstance().refreshPaints();
        float labelWidth, labelHeight;

        paint = PaintManager.getInstance().getPaint( 1 );

        float spacing = paint.getTextSize();

        LatexNode fracNode = parentNode;
        fracNode.getContent();

        float prevWidth = measureString( fracNode.getPrevText(), paint );
        float backWidth = measureString( fracNode.getBackText(), paint );
        float contentWidth = 0;

        Object[] content = fracNode.getContent();

        String label = content[0].toString();
        // content[1] must parse as an integer; any other text makes Integer.valueOf throw
        // NumberFormatException before anything is stored on the node.
        int label2 = Integer.valueOf(content[1].toString());

        paint = PaintManager.getInstance().getPaint( 1 );

        // label is the toString of content[0] even when that is a list, but it is only used in
        // this String branch.
        if (content[0] instanceof String)
        {
            labelWidth = paint.measureText( label );
            labelHeight = paint.getTextSize();
            contentWidth = labelWidth;

            // The stroked shapes ignore the glyph's measured width: they reserve one text size
            // plus 5 across and only 70% of the text size in height.
            if((content[0].equals("∩"))&&(label2 == 90 || label2 == 180 || label2 == 270 ||label2 == 360))
            {
                contentWidth = (float)1.0*labelHeight + 5;
                labelHeight *= (float)0.7;
            }
        }
        else
        {
            // Laying the children out first makes their widths, ascents and descents current; the
            // content width is their sum, and the height is the tallest ascent plus the deepest
            // descent, each 0 for an empty list.
            List<LatexNode> labelContent = (List<LatexNode> )content[0];
            layoutChildren( labelContent );

            float maxAscent = 0;
            float maxDes = 0;
            contentWidth = 0;

            for(int i = 0; i < labelContent.size(); i++)
            {
                contentWidth += labelContent.get(i).getWidth();

                if(labelContent.get(i).getAscent() > maxAscent)
                {
                    maxAscent = labelContent.get(i).getAscent();
                }
                if(labelContent.get(i).getDescent() > maxDes)
                {
                    maxDes = labelContent.get(i).getDescent();
                }
            }
            labelHeight = maxAscent + maxDes;
        }

        // The height is split evenly above and below the baseline, each half padded by 0.5.
        ascent = (float)0.5 * labelHeight + (float)0.5;
        descent = ascent;
        float maxHeight = ascent + descent;


        parentNode.setWidth( prevWidth + contentWidth +backWidth );
        parentNode.setBaseline( maxHeight );

        parentNode.setContentWidth( contentWidth );
        parentNode.setOffset( prevWidth );
        parentNode.setSpacing( backWidth );

        parentNode.setAscent( ascent );
        parentNode.setDescent( descent );
    }

    public ArcSymbol() {}

    public ArcSymbol( String text ) {
        this.primaryText = text;
    }

    @Override
    public void draw( float delta, float baseline, float advanceX, LatexNode node, Canvas canvas )
    {
        // drawPrevText returns the x at which the node's own content starts.
        float initDelta = drawPrevText( node, delta, baseline, canvas );

        Object[] content = node.getContent();
        int angle = Integer.valueOf(content[1].toString());
        String label = content[0].toString();

        paint = PaintManager.getInstance().getPaint( 1 );
        Paint.FontMetrics fm = paint.getFontMetrics();
        float spacing = paint.getTextSize();
        float contentWidth;

        if (content[0] instanceof String)
        {
            String label0 = content[0].toString();
            // Uses the width stored by measure, so measure must have run on this node with the
            // same content before draw.
            contentWidth = node.getContentWidth();

            fm = paint.getFontMetrics();
            if((label0.equals("∩"))&&(angle==90 || angle==270 || angle==360 || angle == 180) )
            {
                // Android measures arc angles clockwise from three o'clock, so start -90 with
                // sweep 180 gives the right half. The legs run 0.7 of the text size left from its
                // top and bottom, so the shape opens to the left.
                if((label0.equals("∩"))&&(angle==90))
                {
                    paint = PaintManager.getInstance().getPaint( 9 );
                    float temp1 = (float)0.4*spacing;
                    float temp2 = fm.bottom + baseline - spacing*(float)0.5;
                    float left = initDelta + temp1 + 5;
                    paint.setStyle(Paint.Style.STROKE);
                    RectF oval2 = new RectF(left, temp2, left + temp1, temp2 + temp1);
                    canvas.drawArc (oval2, -90, 180, false, paint);
                    canvas.drawLines(new float[]{(oval2.right - (oval2.right - oval2.left) / 2.0f), oval2.top,
                            ((oval2.right - (oval2.right - oval2.left) / 2.0f) - (float)0.7*spacing), oval2.top,
                            (oval2.right - (oval2.right - oval2.left) / 2.0f), oval2.bottom,
                            ((oval2.right - (oval2.right - oval2.left) / 2.0f) - (float)0.7*spacing), oval2.bottom},paint);
                }
                else if((label.equals("∩"))&&(angle==270))
                {
                    // Start 90 with sweep 180 gives the left half; the legs run right from its top
                    // and bottom, so the shape opens to the right.
                    paint = PaintManager.getInstance().getPaint( 9 );
                    float temp1 = (float)0.15*spacing;
                    float temp2 = fm.bottom + baseline - (float)0.5*spacing;
                    float temp3 = (float)0.4*spacing;

                    paint.setStyle(Paint.Style.STROKE);
                    RectF oval2 = new RectF(initDelta+temp1,temp2,initDelta+temp1+temp3,temp2+temp3);
                    canvas.drawArc (oval2, 90, 180, false, paint);
                    canvas.drawLines(new float[]{(oval2.right - (oval2.right - oval2.left) / 2.0f), oval2.top,
                            ((oval2.right - (oval2.right - oval2.left) / 2.0f) + (float)0.7*spacing), oval2.top,
                            (oval2.right - (oval2.right - oval2.left) / 2.0f), oval2.bottom,
                            ((oval2.right - (oval2.right - oval2.left) / 2.0f) + (float)0.7*spacing), oval2.bottom},paint);
                }
                else if((label.equals("∩"))&&(angle==360))
                {
                    // Start 179 with sweep 180 gives the top half. The oval is square, so top plus
                    // half its width is its centre line, and the legs drop half a text size from
                    // there on both sides, forming an arch.
                    paint = PaintManager.getInstance().getPaint( 9 );
                    float temp1 = (float)0.25*spacing;
                    float temp2 = baseline-(float)0.4*spacing;
                    float temp3 = (float)0.6*spacing;

                    paint.setStyle(Paint.Style.STROKE);
                    RectF oval2 = new RectF(initDelta+temp1,temp2,initDelta+temp1+temp3,temp2+temp3);
                    canvas.drawArc (oval2, 179, 180, false, paint);
                    canvas.drawLines(new float[]{oval2.left, oval2.top + (oval2.right - oval2.left) / 2.0f,
                            oval2.left, oval2.top + (oval2.right - oval2.left) / 2.0f + (float)0.5*spacing,
                            oval2.right, oval2.top + (oval2.right - oval2.left) / 2.0f,
                            oval2.right, oval2.top + (oval2.right - oval2.left) / 2.0f + (float)0.5*spacing},paint);
                }
                else if((label.equals("∩"))&&(angle==180))
                {
                    // Start 0 with sweep 180 gives the bottom half, and the legs rise half a text
                    // size from the centre line, forming a cup.
                    paint = PaintManager.getInstance().getPaint( 9 );
                    float temp1 = (float)0.25*spacing;
                    float temp2 = baseline-(float)0.2*spacing;
                    float temp3 = (float)0.6*spacing;

                    paint.setStyle(Paint.Style.STROKE);
                    RectF oval2 = new RectF(initDelta+temp1,temp2,initDelta+temp1+temp3,temp2+temp3);
                    canvas.drawArc (oval2, 0, 180, false, paint);
                    canvas.drawLines(new float[]{oval2.left, oval2.top + (oval2.right - oval2.left) / 2.0f,
                            oval2.left, oval2.top + (oval2.right - oval2.left) / 2.0f - (float)0.5*spacing,
                            oval2.right, oval2.top + (oval2.right - oval2.left) / 2.0f,
                            oval2.right, oval2.top + (oval2.right - oval2.left) / 2.0f - (float)0.5*spacing},paint);
                }
            }
            else
            {
                // any other symbol is drawn as text rotated by the given angle
                paint = PaintManager.getInstance().getPaint( 1 );

                paint.setTextAlign( Paint.Align.LEFT );

                float labelWidth = paint.getTextSize();

                // save and restore limit the rotation to this one label; the pivot is the middle
                // of the content width, just above the font's bottom below the baseline.
                canvas.save();
                canvas.rotate(angle, initDelta+(float)0.5*contentWidth, fm.bottom + baseline - (float)0.1*labelWidth );
                if (angle == 180)
                    canvas.drawText(label, initDelta, baseline + (float)0.7* labelWidth, paint );
                else
                    canvas.drawText( label, initDelta, baseline + (float)0.4* labelWidth, paint );
                canvas.restore();
                paint.setTextAlign( Paint.Align.CENTER );
            }
        }
        else
        {
            List<LatexNode> labelContent = (List<LatexNode> )content[0];
            // Only the returned width is kept; it places the back text after the list.
            contentWidth = measureWidth( labelContent );
            measureHeight( labelContent );
            float baseLine0 = initDelta;
            float distWidth = 0;

            // Each child's x is its left edge, the running sum minus its own width: widths 10 and
            // 20 give initDelta and initDelta + 10.
            for(int i = 0; i < labelContent.size(); i++)
            {
                distWidth+=labelContent.get(i).getWidth();
                labelContent.get(i).setX(baseLine0+distWidth-labelContent.get(i).getWidth());
            }

            // The list is drawn with its baseline 0.2 of the text size above the node's baseline.
            drawList( labelContent, 0, baseline-(float)0.2*spacing, canvas );
        }

        drawBackText( node, initDelta + contentWidth, baseline, canvas );
    }
}
