/*
 * Lays out and paints a stacked pair: content[0] is the upper entry drawn with paint 1 and
 * content[1] the lower entry drawn with paint 3, each a string or a list of child nodes. measure
 * sizes both, takes the wider as the column width and puts the lower entry below the upper one.
 * draw centres string entries in that column, places list children left to right, and replaces a
 * lower entry of "≠" with stroked lines. A lower list is laid out and drawn with the PaintManager
 * spacing scaled to 0.7 and then restored, so nodes handled after this one see the original
 * spacing.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;

import java.util.List;

import com.callalio.gkbb.helper.formula.PaintManager;

public class StackedFraction extends LatexNode {

    /**
     * Worked example with a text size of 40 for the upper string and a lower string whose paint 3
     * text size is 28: ascent = 20.5 and descent = 0.9·40 + 28 + 0.5 = 64.5, so the node is 85
     * tall, most of it below the baseline.
     */
    public void measure( StackedFraction parentNode )
    {
        PaintManager.getInstance().refreshPaints();
        float labelWidth, labelHeight, label2Width, label2Height;

        paint = PaintManager.getInstance().getPaint( 1 );

        LatexNode fracNode = parentNode;
        fracNode.getContent();

        float prevWidth = measureString( fracNode.getPrevText(), paint );
        float backWidth = measureString( fracNode.getBackText(), paint );

        Object[] content = fracNode.getContent();

        paint = PaintManager.getInstance().getPaint( 1 );
        if(content[0] instanceof String)
        {
            String label = content[0].toString();
            labelWidth = paint.measureText(label);
            labelHeight = paint.getTextSize();
        }
        else
        {
            List<LatexNode> labelContent = (List<LatexNode> )content[0];
            // Laying the children out first gives them current widths, ascents and descents; their
            // summed width and their tallest ascent plus deepest descent describe the upper list.
            layoutChildren( labelContent );

            float maxAscent = 0;
            float maxDes = 0;
            labelWidth = 0;

            for(int i = 0; i < labelContent.size(); i++)
            {
                labelWidth+=labelContent.get(i).getWidth();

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

        paint = PaintManager.getInstance().getPaint( 3 );

        if(content[1] instanceof String)
        {
            String label = content[1].toString();
            label2Width = paint.measureText(label);
            label2Height = paint.getTextSize();
        }
        else
        {
            // The spacing must be reduced before layoutChildren so the children measure at the
            // smaller scale, and restored afterwards so later nodes are unaffected; draw repeats
            // the same scaling for this list.
            float oldSpacing = PaintManager.getInstance().getSpacing();
            PaintManager.getInstance().setSpacing( oldSpacing * (float)0.7 );

            List<LatexNode> labelContent = (List<LatexNode> )content[1];
            layoutChildren( labelContent );

            float maxAscent = 0;
            float maxDes = 0;
            label2Width = 0;

            for(int i = 0; i < labelContent.size(); i++)
            {
                label2Width+=labelContent.get(i).getWidth();

                if(labelContent.get(i).getAscent() > maxAscent)
                {
                    maxAscent = labelContent.get(i).getAscent();
                }
                if(labelContent.get(i).getDescent() > maxDes)
                {
                    maxDes = labelContent.get(i).getDescent();
                }
            }
            label2Height = maxAscent + maxDes;

            PaintManager.getInstance().setSpacing( oldSpacing );
        }

        ascent = (float)0.5 * labelHeight + (float)0.5;
        descent = (float)0.9 * labelHeight + label2Height + (float)0.5;
        // Both entries share one column as wide as the wider of them.
        float maxContentWidth = Math.max( labelWidth, label2Width );
        float maxHeight = ascent + descent;

        parentNode.setWidth( prevWidth + maxContentWidth +backWidth );
        parentNode.setBaseline( maxHeight );

        parentNode.setContentWidth( maxContentWidth );
        parentNode.setOffset( prevWidth );
        parentNode.setSpacing( backWidth );

        parentNode.setAscent( ascent );
        parentNode.setDescent( descent );
    }

    public StackedFraction() {}

    public StackedFraction( String text ) {
        this.primaryText = text;
    }

    @Override
    public void draw( float delta, float baseline, float advanceX, LatexNode node, Canvas canvas )
    {
        float initDelta = drawPrevText( node, delta, baseline, canvas );
        Object[] content = node.getContent();
        float contentWidth = node.getContentWidth();
        paint = PaintManager.getInstance().getPaint( 1 );
        float spacing = paint.getTextSize();

        if(content[0] instanceof String)
        {
            String label = content[0].toString();
            float width = paint.measureText( label );
            paint.getFontMetrics();
            spacing  = paint.getTextSize();
            // With altFont the left edge is computed from the column width; otherwise x is the
            // column's middle, which centres the text only while the paint is centre-aligned, as
            // the other nodes leave it.
            if(altFont)
            {
                drawText( label, initDelta + 0.5f * (contentWidth - width), baseline + (float)0.4*spacing, false, canvas );
            }
            else
            {
                canvas.drawText( label, initDelta + contentWidth/2, baseline + (float)0.4*spacing, paint );
            }
        }
        else
        {
            float totalWidth = 0;

            List<LatexNode> labelContent = (List<LatexNode> )content[0];
            measureWidth( labelContent );
            measureHeight( labelContent );

            // Each child's x is its left edge, the running width minus its own width from
            // initDelta: widths 12 and 8 put the children at initDelta and initDelta + 12.
            for(int i = 0; i < labelContent.size(); i++)
            {
                totalWidth += labelContent.get(i).getWidth();
                labelContent.get(i).setX(initDelta + totalWidth-labelContent.get(i).getWidth());
            }
            drawList( labelContent, 0, baseline, canvas );
        }

        if(content[1] instanceof String)
        {
            if(content[1].equals("≠"))
            {
                // the not-equal sign is drawn from three lines: two bars and a slash
                if(content[0] instanceof List<?>)
                {
                    LatexNode element = ((List<LatexNode>) content[0]).get(0);
                    if(element.getFlag() == 16)
                    {
                        Object[] content1 = element.getContent();
                        if(content1[0].toString().equals("∩"))
                        {
                            paint = PaintManager.getInstance().getPaint( 9 );
                            if(content1[1].toString().equals("270"))
                            {
                                // Each bar is 0.79 of the text size long and the second is 0.2
                                // lower; the slash runs from 0.55 back to 0.24 of the text size
                                // along, from 0.2 above the first bar to 0.4 below it.
                                canvas.drawLine(initDelta + (float)0.25*spacing, baseline + (float)0.4*spacing, initDelta + (float)0.25*spacing + (float)0.79*spacing, baseline + (float)0.4*spacing, paint);
                                canvas.drawLine(initDelta + (float)0.25*spacing, baseline + (float)0.4*spacing + (float)0.2*spacing, initDelta + (float)0.25*spacing + (float)0.79*spacing, baseline + (float)0.4*spacing + (float)0.2*spacing, paint);
                                canvas.drawLine(initDelta + (float)0.25*spacing + (float)0.55*spacing, baseline + (float)0.4*spacing - (float)0.2*spacing, initDelta + (float)0.25*spacing + (float)0.79*spacing - (float)0.55*spacing, baseline + (float)0.4*spacing + (float)0.4*spacing, paint);
                            }
                            else if(content1[1].toString().equals("90"))
                            {
                                // The same three lines as the 270 case, starting 0.15 of the text
                                // size in instead of 0.25.
                                canvas.drawLine(initDelta + (float)0.15*spacing, baseline + (float)0.4*spacing, initDelta + (float)0.15*spacing + (float)0.79*spacing, baseline + (float)0.4*spacing, paint);
                                canvas.drawLine(initDelta + (float)0.15*spacing, baseline + (float)0.4*spacing + (float)0.2*spacing, initDelta + (float)0.15*spacing + (float)0.79*spacing, baseline + (float)0.4*spacing + (float)0.2*spacing, paint);
                                canvas.drawLine(initDelta + (float)0.15*spacing + (float)0.55*spacing, baseline + (float)0.4*spacing - (float)0.2*spacing, initDelta + (float)0.15*spacing + (float)0.79*spacing - (float)0.55*spacing, baseline + (float)0.4*spacing + (float)0.4*spacing, paint);
                            }
                        }
                    }
                }
                else
                {
                    // Without the arc above, the lines sit 0.8 of the text size below the baseline
                    // and start 0.1 of the text size in.
                    paint = PaintManager.getInstance().getPaint( 9 );
                    canvas.drawLine(initDelta + (float) 0.1 * spacing, baseline + (float) 0.8 * spacing, initDelta + (float) 0.1 * spacing + (float) 0.79 * spacing, baseline + (float) 0.8 * spacing, paint);
                    canvas.drawLine(initDelta + (float) 0.1 * spacing, baseline + (float) 0.8 * spacing + (float) 0.2 * spacing, initDelta + (float) 0.1 * spacing + (float) 0.79 * spacing, baseline + (float) 0.8 * spacing + (float) 0.2 * spacing, paint);
                    canvas.drawLine(initDelta + (float) 0.1 * spacing + (float) 0.55 * spacing, baseline + (float) 0.8 * spacing - (float) 0.2 * spacing, initDelta + (float) 0.1 * spacing + (float) 0.79 * spacing - (float) 0.55 * spacing, baseline + (float) 0.8 * spacing + (float) 0.4 * spacing, paint);
                }
            }
            else
            {
                paint = PaintManager.getInstance().getPaint( 3 );
                String label2 = content[1].toString();
                float label2Width = paint.measureText( label2 );
                paint.getFontMetrics();
                float label2Height  = paint.getTextSize();
                if(altFont)
                {
                    // The lower string sits 1.8 times its own text size below the baseline.
                    drawText(label2, initDelta + 0.5f * (contentWidth - label2Width), baseline + (float)1.8 * label2Height, true, canvas);
                }
                else
                {
                    canvas.drawText( label2, initDelta + contentWidth/2, baseline + (float)1.8 * label2Height, paint );
                }
            }
        }
        else
        {
            float oldSpacing = PaintManager.getInstance().getSpacing();
            float currentSpacing = oldSpacing * (float)0.7;

            PaintManager.getInstance().setSpacing(currentSpacing);

            float totalWidth = 0;
            float maxDes = 0;
            List<LatexNode> labelContent = (List<LatexNode> )content[1];
            float labelContentWidth = measureWidth( labelContent );
            // The value measureHeight returns is added to the baseline, so the lower list is drawn
            // that far below the node's baseline.
            maxDes = measureHeight( labelContent );

            for(int i = 0; i < labelContent.size(); i++)
            {
                totalWidth += labelContent.get(i).getWidth();
                labelContent.get(i).setX(initDelta + totalWidth-labelContent.get(i).getWidth());
            }

            drawList( labelContent, 0, baseline + maxDes, canvas );
            // Restored only after drawList so the children are drawn at the reduced spacing as
            // well.
            PaintManager.getInstance().setSpacing(oldSpacing);
        }

        // The back text starts after the full column width, whichever entry is wider.
        drawBackText( node, initDelta + contentWidth, baseline, canvas );
    }
}
