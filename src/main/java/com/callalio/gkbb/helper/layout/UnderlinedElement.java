/*
 * Lays out and draws content index 0, a String or a List of LatexNode, with a line under it.
 * measure gives more room below than above to fit that line. draw paints the text before, the
 * content, the underline with paint 9, and then the text after from the underline's right end.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class UnderlinedElement extends LatexNode {


	public UnderlinedElement() {
			
	}
	
	public void measure(UnderlinedElement ew) {
		PaintManager.getInstance().refreshPaints();		
		String str = null;
		
		paint = PaintManager.getInstance().getPaint(1);
		
		Object[] obj=ew.getContent();
		str=ew.getPrevText();
		float prevwidth=measureString(str,paint);
		str=ew.getBackText();
		float backwidth=measureString(str,paint);
		
		obj=ew.getContent();
		float width=0;
		float height=0;

		paint = PaintManager.getInstance().getPaint(1);
		
		if (obj[0] instanceof String){ //один элемент
			str=obj[0].toString();
			width=paint.measureText(str);
			height=paint.getTextSize();
			;
		}
		else { //если формула
					
		    List< LatexNode> a=(List<LatexNode>)obj[0];
		    layoutChildren(a);
		    width=0;
		    // The ascent and descent fields act as running maxima here and are replaced a few
		    // lines below.
		    ascent=0;
		    descent=0;
		    for (int i=0;i<a.size();i++){
		    	width+=a.get(i).getWidth();
		    	if (a.get(i).getAscent()>ascent) ascent=a.get(i).getAscent();
		    	if (a.get(i).getDescent()>descent) descent=a.get(i).getDescent();
		    }
		    height=descent+ascent;			
		};
	    
	
		// The space below gets 0.9 of the height versus 0.5 above, leaving room for the line; text
		// size 40 gives ascent 20.5 and descent 36.5.
		ascent = 0.5f + height * 0.5f;		
		descent = 0.5f + height * 0.9f;		
		float baseline = ascent + descent;
		
		float width_c = width;			
		width = prevwidth + width + backwidth;

		ew.setWidth(width);
		ew.setBaseline(baseline);
		ew.setContentWidth(width_c);
		
		ew.setOffset(prevwidth);
		ew.setSpacing(backwidth);
		
		ew.setAscent(ascent);
		ew.setDescent(descent);
    }
    
	public UnderlinedElement(String name) {
		primaryText = name;
	}
	
	
	public void draw(float x, float y, float totalWidth, LatexNode b, Canvas c) {
		float ll = drawPrevText(b, x, y, c);
		
		Object[] obj=b.getContent();
		String str=null;
		float width=b.getContentWidth();
		
 	 	paint = PaintManager.getInstance().getPaint(1);
 	 		    
 	 	float h=paint.getTextSize();
 		 		 		 	
		if (obj[0] instanceof String){
			str=obj[0].toString();
			paint.setTextAlign(Align.LEFT);
			// The text baseline sits 0.4 text sizes below y.
			if (altFont) drawText(str, ll, y+h*0.4f, false, c);
			else c.drawText(str, ll, y+h*0.4f, paint);
			paint.setTextAlign(Align.CENTER);
		}
		else { //если формула			    
		    List< LatexNode> a=(List<LatexNode>)obj[0];
			width=measureWidth(a);
			measureHeight(a);
			float tmp=0;
			for (int i=0;i<a.size();i++){
			    tmp=tmp+a.get(i).getWidth();
				// Each node's x is ll plus the widths of the nodes before it.
				a.get(i).setX(ll+tmp-a.get(i).getWidth());
			} 
			drawList(a, 0,  y, c);
		}
		float fw = 3f;
		// The underline runs 3 past the end of the content.
		float right = ll + width + fw;
		
		Paint.FontMetrics metrics = paint.getFontMetrics();

		// The line sits 0.3 text sizes above the font's bottom, measured from y.
		float y2 = metrics.bottom + y - h*0.3f;
		paint = PaintManager.getInstance().getPaint(9);

		c.drawLine(ll,y2,right,y2,paint);
		drawBackText(b, right, y, c);
    }
}
