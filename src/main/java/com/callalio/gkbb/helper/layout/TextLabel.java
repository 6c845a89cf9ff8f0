/*
 * Lays out and paints a plain text label taken from content[0].toString(), placed between the
 * node's prev and back text.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.callalio.gkbb.helper.formula.PaintManager;

public class TextLabel extends LatexNode {

    /**
     * The height does not depend on the text: with a text size of 40, ascent and descent are both
     * 32.5, while the width is the measured label width plus 0.5.
     */
    public void measure( TextLabel parentNode ) {
        PaintManager.getInstance().refreshPaints();
        float labelWidth;

        paint = PaintManager.getInstance().getPaint( 1 );
        float spacing  = paint.getTextSize();

        LatexNode fracNode = parentNode;
        fracNode.getContent();

        float prevWidth = measureString( fracNode.getPrevText(), paint );
        float backWidth = measureString( fracNode.getBackText(), paint );

        Object[] content = fracNode.getContent();
        paint = PaintManager.getInstance().getPaint( 1 );
        spacing  = paint.getTextSize();
        String label = content[0].toString();

        ascent = (float)0.8 * spacing + (float)0.5;
        descent = ascent;
        labelWidth = paint.measureText( label ) + 0.5f;

        float contentWidth = labelWidth;
        float contentHeight = ascent+descent;

        parentNode.setWidth( prevWidth + contentWidth +backWidth );
        parentNode.setBaseline( contentHeight );

        parentNode.setContentWidth( contentWidth );
        parentNode.setOffset( prevWidth );
        parentNode.setSpacing( backWidth );

        parentNode.setAscent( ascent );
        parentNode.setDescent( descent );
    }

    @Override
    public void draw( float delta, float baseline, float advanceX, LatexNode node, Canvas canvas )
    {
        float initDelta = drawPrevText( node, delta, baseline, canvas );
        Object[] content = node.getContent();
        String label = content[0].toString();
        paint = PaintManager.getInstance().getPaint( 1 );
        float spacing = paint.getTextSize();

        // Left alignment makes initDelta the label's left edge; the alignment goes back to centre
        // afterwards for other drawing that uses this paint.
        paint.setTextAlign( Paint.Align.LEFT );

        if(altFont)
            drawText(label, initDelta, baseline + (float)0.4* spacing, false, canvas);
        else
            canvas.drawText( label, initDelta, baseline + (float)0.4* spacing, paint );

        paint.setTextAlign( Paint.Align.CENTER );

        // The back text is placed at the advanceX the caller passes, not at initDelta plus the
        // label width as the other nodes do.
        drawBackText( node, advanceX, baseline, canvas );
    }
}
