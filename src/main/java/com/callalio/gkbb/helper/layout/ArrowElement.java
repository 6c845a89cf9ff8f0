/*
 * Lays out and draws an arrow or bar connector. The content array holds a kind string at index 0
 * and a length, as a decimal string, at index 1. measure sizes the node from the width of the
 * glyph "中" times that length, adds the widths of the text before and after, and stores width,
 * offset, spacing, ascent and descent on the node it is given. draw paints the text before, then
 * the connector as strokes with paint 9 starting where that text ends, then the text after from
 * the connector's right end.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.callalio.gkbb.helper.formula.PaintManager;

public class ArrowElement extends LatexNode {


	public ArrowElement() {
			
	}
	
	/**
	 * Results go onto ew, but this object's own paint, ascent and descent fields are overwritten
	 * along the way.
	 */
	public void measure(ArrowElement ew) {
		PaintManager.getInstance().refreshPaints();

		paint = PaintManager.getInstance().getPaint(1);
		
		Object[] obj = ew.getContent();
		float prevwidth = measureString(ew.getPrevText(), paint);
		float backwidth = measureString(ew.getBackText(), paint);
		
		String center = "中";
		
		// cw is the width unit and the connector spans length such units, so a length of 3 is
		// three times the width of "中".
		int cw = (int)((paint.measureText(center)));		
		// Truncated to int: a text size of 40 gives h = 18, so the single-arrow kinds get height
		// 36.
		int h = (int)((paint.getTextSize() * 0.45f));
				
		obj = ew.getContent();
		String name = obj[0].toString();
		int length = Integer.valueOf(obj[1].toString()); 

		float width=0;
		float height=17.5f;
		
		
		float overlap = 0.2f * paint.getTextSize();
		if (name.equals("=")) {
			width = cw * length;
			height += overlap;
		}
		else if (name.equals("->") || name.equals("<-") || name.equals("<->")) {
			width = cw * length;
			height = h*2;
		}
		else if (name.equals("<-->")) {
			width = cw * length;
			height = h*2.9f+overlap;
		}
		else if (name.equals("=>") || name.equals("<=") || name.equals("<=>")) {

			width = cw * length;
			height = h*2.9f;
		}
		else if (name.equals("-")) {
			width = cw * length;
			height += overlap;
		}
		else {
			height = 0;
		}


		// Half the height lies above the centre line and half below, plus 0.5; height 36 gives
		// ascent and descent of 18.5 and a baseline of 37.
		ascent = 0.5f + (height) * 0.50f;
		
		descent = ascent;

		float baseline = ascent + descent;
		
		float width_c = width;			
		// Offset and spacing keep the side texts' widths so the connector can be placed between
		// them.
		width = prevwidth + width + backwidth;

		ew.setWidth(width);
		ew.setBaseline(baseline);
		ew.setContentWidth(width_c);
		
		ew.setOffset(prevwidth);
		ew.setSpacing(backwidth);
		
		ew.setAscent(ascent);
		ew.setDescent(descent);
    }
    
	public ArrowElement(String name) {
		primaryText = name;
	}
	
	
	public void draw(float x, float y, float totalWidth, LatexNode b, Canvas c) {
		float ll = drawPrevText(b, x, y, c);
		
		paint = PaintManager.getInstance().getPaint(1);
		
		// fh sets the stroke geometry: h is the gap between double lines and h1 the length of each
		// arrowhead stroke; with fh 40, h is 12 and h1 is 18.
		float cw = (float)((paint.measureText("中")));
		float fh = paint.getTextSize();
		
		float h = 0.3f*fh;
		float h1 = 0.45f*fh;
		
		Object[] obj = b.getContent();
		String name = obj[0].toString();
		int length = Integer.valueOf(obj[1].toString());
		
		Paint line = paint = PaintManager.getInstance().getPaint(9);
		// The fw inset at each end keeps strokes clear of the neighbouring text.
		float fw = 5f;
		
		if (name.equals("=")){//=
			float right = ll+ cw*length - fw;
			// The first line sits 0.1 text sizes above y and the second lies h below it.
			float y2 = y-0.1f*fh;
			c.drawLine(ll+fw, y2, right, y2, line);
			y2+=h;
			c.drawLine(ll+fw, y2, right, y2, line);
			ll = right;
		}
		else if (name.equals("->")){ //->
			float right = ll+ cw*length - fw;
			float y2 = y-0.1f*fh;
			c.drawLine(ll+fw, y2, right, y2, line);
			// Each head is two strokes running back from the tip at 45 degrees, h1 long in both x
			// and y.
			c.drawLine(right, y2, right - h1, y2 - h1, line);
			c.drawLine(right, y2, right - h1, y2 + h1, line);
			ll = right;
		}
		else if (name.equals("<-")){ //<-
			float x2 = ll+fw;
		    float right = ll+ cw*length - fw;
			float y2 = y-0.1f*fh;
			c.drawLine(x2, y2, right, y2, line);
			c.drawLine(x2, y2, x2 + h1, y2 - h1, line);
			c.drawLine(x2, y2, x2 + h1, y2 + h1, line);
			ll = right;
		}
		else if (name.equals("<->")){ //<->
			float x2 = ll+fw;
		    float right = ll+ cw*length - fw;
			float y2 = y-0.1f*fh;
			c.drawLine(x2, y2, right, y2, line);
			c.drawLine(x2, y2, x2 + h1, y2 - h1, line);
			c.drawLine(x2, y2, x2 + h1, y2 + h1, line);
			c.drawLine(right, y2, right - h1, y2 - h1, line);
			c.drawLine(right, y2, right - h1, y2 + h1, line);
			ll = right;
		}		
		else if (name.equals("<-->")){ //<-->
			float x2 = ll+fw;
		    float right = ll+ cw*length - fw;
			float y2 = y-0.1f*fh;
			// Each line gets one barb: upward at the left end of the upper line and downward at
			// the right end of the lower line.
			c.drawLine(x2, y2, x2 + h1, y2 - h1, line);
			c.drawLine(x2, y2, right, y2, line);
			y2+=h;
			c.drawLine(x2, y2, right, y2, line);
			c.drawLine(right, y2, right - h1, y2 + h1, line);
			ll = right;
		}
		else if (name.equals("=>")){ //=>
			float h2 = 0.25f * fh;
			// Lines stop h1 - h2 short of the full span, and the tip at a = right - h2 + h1 then
			// lands at ll + cw*length. For example, with fh 40 the lines end 8 short and the tip
			// sits at the full span, centred between them.
			float right = ll+ cw*length - h1 + h2;;
			float y2 = y-0.1f*fh;
			c.drawLine(ll+fw, y2, right, y2, line);
			y2+=h;
			c.drawLine(ll+fw, y2, right, y2, line);
			
			float a = right - h2 + h1;
			y2 = y - 0.1f*fh + h/2f;
			c.drawLine(a, y2, a - h1, y2 - h1, line);
			c.drawLine(a, y2, a - h1, y2 + h1, line);
			ll = right+fw;
		}
		else if (name.equals("<=")){//<=
			float x1 = ll;
			ll = ll+ cw*length - fw;;
			float y2 = y-0.1f*fh + h / 2;
			c.drawLine(x1, y2, x1 + h1, y2 - h1, line);
			c.drawLine(x1, y2, x1 + h1, y2 + h1, line);
			 
			y2-=h/2;
			// The lines begin h1 + 0.25 text sizes right of the tip so they do not cross the head.
			float x2 = x1 + h1 + 0.25f*fh;
			c.drawLine(x2, y2, ll, y2, line);
			y2+=h;
			c.drawLine(x2, y2, ll, y2, line);
		}
		else if (name.equals("<=>")){ //<=>
			float h2 = 0.25f * fh;
			float x1 = ll;
			ll = ll+ cw*length;
			float y2 = y-0.1f*fh + h / 2;
			float yc = y2;
			float x2 = x1 + h1;
			// x3 ends the lines h1 - h2 before the right tip at ll, so the head closes them.
			float x3 = ll + h2 - h1;
			c.drawLine(x1, y2, x2, y2 - h1, line);
			c.drawLine(x1, y2, x2, y2 + h1, line);
			 
			y2-=h/2;
			
			c.drawLine(x2-h2, y2, x3, y2, line);
			y2+=h;
			c.drawLine(x2 - h2, y2, x3, y2, line);
			c.drawLine(ll, yc, ll - h1, yc - h1, line);
			c.drawLine(ll, yc, ll - h1, yc + h1, line);
		}
		else if (name.equals("-")){//-
			float x2 = ll+fw;
			float right = ll+ cw*length - fw;
			// The single dash lies on y itself, not raised like the other kinds.
			c.drawLine(x2, y, right, y, line);
			ll = right;
		}
		else {
			// other kinds continue from the given total width
			ll = totalWidth;
		}
		
		drawBackText(b, ll, y, c);
    }
}
