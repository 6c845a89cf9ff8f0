/*
 * Measures and draws a node whose content[0] is either a string or a list of child nodes, followed
 * by a slanted line drawn across it, with optional prev and back text. measure must run before
 * draw, because draw relies on the widths set there.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class SymbolElement extends LatexNode{
	
	public SymbolElement() {
		
	}	
	/**
	 * Width is prev width + content width + back width, with prev and back measured by
	 * measureString using paint 1.
	 */
	public void measure(SymbolElement s){
		PaintManager.getInstance().refreshPaints();
		paint = PaintManager.getInstance().getPaint(1);
		Object[] content =s.getContent();
		float cwidth=0;
		float h = 0;
		String value = null;
		float textSize = 0;
		float prevW = measureString(s.getPrevText(), paint);
		float backW = measureString(s.getBackText(), paint);	
		Object[] objects = s.getContent();
		 paint = PaintManager.getInstance().getPaint(1);
		// A string content gets 0.5 extra width, and its height is based on paint 1's text size.
		if(objects[0] instanceof String){
			value = objects[0].toString();
			cwidth = paint.measureText(value)+0.5f;
			 textSize = paint.getTextSize();
		 
		}else{
			// List content measures its children first. Its height is then their maximum ascent
			// plus maximum descent.
			List<LatexNode> list = (List<LatexNode>) objects[0];
			layoutChildren(list);
			float asc = 0;
			 float desc =0;
			for(int i = 0;i<list.size();i++){
				cwidth +=list.get(i).getWidth();
				if(list.get(i).getAscent() > asc){
					asc = list.get(i).getAscent();
				}
				if(list.get(i).getDescent()>desc){
					desc = list.get(i).getDescent();
				}
			}
			textSize = asc+desc;
		}
		// Example: a height of 40 gives ascent 20.5 and descent 36.5, so the total is 57.
		ascent =textSize *0.5f+0.5f;
		descent = textSize *0.9f+0.5f;
		h = ascent +descent;
		
		s.setWidth(prevW+cwidth+backW);
		s.setBaseline(h);
		s.setContentWidth(cwidth);
		s.setOffset(prevW);
		s.setSpacing(backW);
		s.setAscent(ascent);
		s.setDescent(descent);
	}
	public SymbolElement(String primaryText){
		this.primaryText = primaryText;
	}
	public void draw(float x,float y,float w,LatexNode s,Canvas b){
		String value = null;
		x = drawPrevText(s, x, y, b);
		Object[] objects = s.getContent();
		value = objects[0].toString();
		float cwidth = s.getContentWidth();
		 paint = PaintManager.getInstance().getPaint(1);
		float textSize = paint.getTextSize();
		
		if(objects[0] instanceof String){
			value = objects[0].toString();
			paint.setTextAlign(Paint.Align.LEFT);
			if(altFont){
				drawText(value, x, y+textSize*0.4f, false, b);
			}else{
				b.drawText(value, x, y+textSize*0.4f, paint);
			}
			paint.setTextAlign(Paint.Align.CENTER);
		}else{
			List<LatexNode> list = (List<LatexNode>) objects[0];
			cwidth = measureWidth(list);
			float measureH =measureHeight(list);
			float xx = 0;
			// Places the children side by side from x. Widths 10 and 20 put them at x and x + 10.
			for(int i = 0;i<list.size();i++){
				xx+=list.get(i).getWidth();
				list.get(i).setX(x+xx-list.get(i).getWidth());
			}
			drawList(list, 0, y, b);
		}
		
		// Draws the slash from near the bottom-left to near the top-right of the content, then
		// draws the back text starting where the slash ends.
		Paint.FontMetrics fontmetrics = paint.getFontMetrics();
		float line  = x+cwidth;
		float bottom = y+fontmetrics.descent+textSize*0.45f;
		float top = y+fontmetrics.ascent+textSize*0.35f;
		paint = PaintManager.getInstance().getPaint(9);
		b.drawLine(x, bottom-5, line, top+5, paint);
		
		drawBackText(s, line, y, b);
	}
	
}
