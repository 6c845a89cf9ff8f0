/*
 * Lays out and paints a radical: content[1] is the radicand, a string or a list of child nodes,
 * and content[0] is the index, measured and drawn with paint 3. measure reserves room for the
 * index, a fixed gap of about 7.8 and the radicand, and stores the resulting sizes on the node.
 * draw paints the radicand first, then the bar over it and the sloped and hooked strokes to its
 * left, then the index beside the slope, and finally the back text from the bar's right end.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

import com.callalio.gkbb.helper.formula.PaintManager;

/**
 * Root sign drawn over content[1], with the index content[0] shown unless it is "2".
 */
public class RightArrow extends LatexNode {

    /**
     * Worked example for a string radicand with a text size of 40, index width 10 and radicand
     * width 30: contentWidth = 30 + 7.8 + 10 + 0.5 = 48.3, contentHeight = 48, ascent = 31.7,
     * descent = 34.1.
     */
    public void measure( RightArrow parentNode )
    {
        PaintManager.getInstance().refreshPaints();
        float labelWidth, label2Width, label2Height;

        paint = PaintManager.getInstance().getPaint( 1 );

        LatexNode fracNode = parentNode;
        fracNode.getContent();

        float prevWidth = measureString( fracNode.getPrevText(), paint );
        float backWidth = measureString( fracNode.getBackText(), paint );
        float contentWidth = 0, contentHeight = 0;

        Object[] content = fracNode.getContent();

        String label = content[0].toString();

        paint = PaintManager.getInstance().getPaint( 3 );

        labelWidth = paint.measureText( label );

        paint = PaintManager.getInstance().getPaint( 1 );

        if (content[1] instanceof String) {
            String label2 = content[1].toString();
            label2Width = paint.measureText(label2);
            label2Height = paint.getTextSize();
            // The index width is reserved even when draw skips the index because it is "2".
            contentWidth += label2Width + 7.7999997f + labelWidth + (float)0.5;
            contentHeight = label2Height * (float)1.2;
            ascent = (float)0.65*contentHeight + (float)0.5;
            descent  = contentHeight*(float)0.7 + (float)0.5;
        }
        else
        {
            List<LatexNode> labelContent = (List<LatexNode> )content[1];
            layoutChildren( labelContent );

            float maxAscent = 0;
            float maxDes = 0;
            float textWidth = 0;

            for(int i = 0; i < labelContent.size(); i++)
            {
                textWidth+= labelContent.get(i).getWidth();

                if(labelContent.get(i).getAscent() > maxAscent)
                {
                    maxAscent = labelContent.get(i).getAscent();
                }
                if(labelContent.get(i).getDescent() > maxDes)
                {
                    maxDes = labelContent.get(i).getDescent();
                }
            }
            // A list radicand reserves the same 7.8 gap draw uses. Its ascent gains a sixth of the text size as room
            // for the bar above the children.
            contentWidth += 7.7999997f + labelWidth + (float)0.5 + textWidth;
            ascent = maxAscent+paint.getTextSize()/6;
            descent  = maxDes;
        }

        // For a string radicand this replaces the 1.2-times-text-size height, which served only to
        // derive ascent and descent.
        contentHeight = ascent+descent;

        parentNode.setWidth( prevWidth + contentWidth +backWidth );
        parentNode.setBaseline( contentHeight );

        parentNode.setContentWidth( contentWidth );
        parentNode.setOffset( prevWidth );
        parentNode.setSpacing( backWidth );

        parentNode.setAscent( ascent );
        parentNode.setDescent( descent );
    }

    public RightArrow() {}

    public RightArrow( String text ) {
        this.primaryText = text;
    }

    @Override
    public void draw( float delta, float baseline, float advanceX, LatexNode node, Canvas canvas ) {
        float initDelta = drawPrevText( node, delta, baseline, canvas );
        Object[] content = node.getContent();
        String label = content[0].toString();

        paint = PaintManager.getInstance().getPaint( 3 );

        float label1Width = paint.measureText( label );

        float contentWidth = node.getWidth();
        float contentHeight = node.getBaseline();

        paint = PaintManager.getInstance().getPaint( 1 );
        float spacing = paint.getTextSize();
        float temp1 = 0;
        float temp2 = 0;
        float temp3 = 0;
        float maxAscent = 0;

        if (content[1] instanceof String)
        {
            String label2 = content[1].toString();
            float label2Width = paint.measureText( label2 );
            paint.setTextAlign( Paint.Align.LEFT );
            if (altFont) {
                // The radicand starts past the index width plus the 7.8 gap, the same offset
                // measure reserved.
                drawText( label2, initDelta + 7.7999997f + label1Width, baseline + (float)0.4*spacing, false, canvas );
            }
            else {
                canvas.drawText( label2, initDelta + 7.7999997f + label1Width, baseline + (float)0.4*spacing, paint );
            }
            paint.setTextAlign( Paint.Align.CENTER );

            // temp1 and temp2 bound the bar over the radicand and temp3 is its height, 0.6 of the
            // text size above the baseline; the index and the back text are placed from these
            // values after the branch.
            temp1 = initDelta + 7.7999997f + label1Width;
            temp2 = temp1+label2Width;
            temp3 = baseline - (float)0.6*spacing;

            paint = PaintManager.getInstance().getPaint( 9 );
            canvas.drawLine(temp1, temp3, temp2, temp3, paint);
            // From the bar's left end the sign descends 6 to the left to 0.7 of the text size
            // below the baseline, then a 3-wide stroke rises 0.2 of the text size and a last
            // 3-wide stroke falls 0.1, forming the hook.
            canvas.drawLine(temp1, temp3, temp1 - 6.0f, temp3+(float)1.3*spacing, paint);
            paint.setStrokeWidth(2f);
            canvas.drawLine(temp1 - 6.0f, temp3+(float)1.3*spacing, temp1 - 6.0f - 3.0f, temp3+(float)1.1*spacing, paint);
            paint.setStrokeWidth(2f);
            canvas.drawLine(temp1 - 6.0f - 3.0f, temp3+(float)1.1*spacing, temp1 - 6.0f - 3.0f - 3.0f, temp3+(float)1.2*spacing, paint);
        }
        else if (content[1] instanceof List<?>) {
            float totalWidth= 0;
            float maxDes = 0;
            List<LatexNode> labelContent = (List<LatexNode> )content[1];
            float labelContentWidth = measureWidth( labelContent );
            measureHeight( labelContent );
            // The list case uses the 7.8 gap here, the same gap measure reserves for lists.
            float base = initDelta + 7.7999997f + label1Width;

            // Children are placed left to right from base by their running widths; the next loop
            // finds their deepest descent and tallest ascent to size the sign.
            for(int i = 0; i < labelContent.size(); i++)
            {
                totalWidth += labelContent.get(i).getWidth();
                labelContent.get(i).setX(base+totalWidth-labelContent.get(i).getWidth());
            }

            for(int i = 0; i < labelContent.size(); i++)
            {
                if(labelContent.get(i).getDescent() > maxDes)
                {
                    maxDes = labelContent.get(i).getDescent();
                }
                if(labelContent.get(i).getAscent() > maxAscent)
                {
                    maxAscent = labelContent.get(i).getAscent();
                }
            }

            drawList( labelContent, 0, baseline, canvas );

            temp1 = base;
            temp2 = temp1+labelContentWidth;
            // The bar sits at 90% of the tallest child ascent above the baseline.
            temp3 = baseline - maxAscent*(float)0.9;
            paint = PaintManager.getInstance().getPaint( 9 );
            // lowest point of the root sign, level with the content's deepest descent
            float bottom = maxDes + baseline;
            canvas.drawLine(temp1, temp3, temp2, temp3, paint);
            canvas.drawLine(temp1, temp3, temp1 - 6.0f, bottom, paint);
            paint.setStrokeWidth(2f);
            canvas.drawLine(temp1 - 6.0f, bottom, temp1 - 6.0f - 3.0f, bottom - (float)0.2*spacing, paint);
            paint.setStrokeWidth(2f);
            canvas.drawLine(temp1 - 6.0f - 3.0f, bottom - (float)0.2*spacing, temp1 - 6.0f - 3.0f - 3.0f, bottom - (float)0.1*spacing, paint);
        }
        // Paint 3 is fetched again because both branches switched to paint 9.
        paint = PaintManager.getInstance().getPaint( 3 );
        if(!label.equals("2"))
        {
            // The index is right-aligned to end a fifth of the text size left of the bar's start,
            // half a text size below the bar.
            paint.setTextAlign( Paint.Align.RIGHT );
            canvas.drawText( label, temp1 - spacing/5, temp3 + spacing/2, paint );
            paint.setTextAlign( Paint.Align.CENTER );
        }
        // If content[1] is neither a String nor a List, temp1, temp2 and temp3 stay 0, and the
        // index and back text are placed from those values.
        drawBackText( node, temp2, baseline, canvas );
    }
}
