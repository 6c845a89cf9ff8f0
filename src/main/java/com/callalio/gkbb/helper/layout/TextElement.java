/*
 * Measures and draws one text string from content index 0 with paint 2, between the node's text
 * before and after; measure stores the sizes on the node passed in.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint.Align;

import com.callalio.gkbb.helper.formula.PaintManager;

public class TextElement extends LatexNode {

	public TextElement() {
	}

	public void measure(TextElement ew) {

		PaintManager.getInstance().refreshPaints();

		paint = PaintManager.getInstance().getPaint(2);

		float width = paint.getTextSize();// the height of text in this element

		float prevWidth = measureString(ew.getPrevText(), paint);
		float backWidth = measureString(ew.getBackText(), paint);

		String str = ew.getContent()[0].toString();

		// Ascent and descent are both 0.8 text sizes plus 0.5, so 32.5 each at size 40.
		descent = ascent = 0.8f * width + 0.5f;

		width = 0.5f + paint.measureText(str);// search the total width of text
																					// in this element
		float baseline = ascent + descent;
		// content width of text
		float content = width;
		width = prevWidth + width + backWidth;

		// The results are stored on the measured node ew.
		ew.setWidth(width);
		ew.setBaseline(baseline);
		ew.setContentWidth(content);

		ew.setOffset(prevWidth);
		ew.setSpacing(backWidth);

		ew.setAscent(ascent);
		ew.setDescent(descent);
	}

	public TextElement(String name) {
		primaryText = name;
	}

	public void draw(float x, float y, float totalWidth, LatexNode b, Canvas c) {

		float x_begin = drawPrevText(b, x, y, c);

		String str = b.getContent()[0].toString();

		paint = PaintManager.getInstance().getPaint(2);
		float h = paint.getTextSize();
		paint.setTextAlign(Align.LEFT);
		// Drawn left-aligned at x_begin with its baseline 0.4 text sizes below y.
		c.drawText(str, x_begin, y + 0.4f * h, paint);
		// Alignment is set back to CENTER after the left-aligned draw, as BraceElement and
		// UnderlinedElement also do.
		paint.setTextAlign(Align.CENTER);
		// The text after starts at the measured width of str, without the 0.5 that measure adds.
		drawBackText(b, x_begin + paint.measureText(str), y, c);
		
	}
}
