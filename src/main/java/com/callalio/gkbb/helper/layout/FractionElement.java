/*
 * Lays out and draws a fraction whose content index 0 is the numerator and index 1 the
 * denominator, each a String or a List of LatexNode. measure sets ascent to the numerator's
 * height, descent to the denominator's height, and content width to the wider of the two. draw
 * centres each part within that width, above and below a bar drawn on y with paint 9, then draws
 * the text after.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class FractionElement extends LatexNode {


	public FractionElement() {
			
	}
	
	public void measure(FractionElement ew) {
		PaintManager.getInstance().refreshPaints();
		String str = null;
		
		paint = PaintManager.getInstance().getPaint(1);


		float h=paint.getTextSize();
		Object[] obj;
		float prevwidth=measureString(ew.getPrevText(),paint);
		float backwidth=measureString(ew.getBackText(),paint);
		
		paint = PaintManager.getInstance().getPaint(1);
 		float height_ = paint.getTextSize();
		
		float width=0;
		float width1=0;		
		float ascent1=0;
		float descent1=0;
		float ascent2=0;
		float descent2=0;
		float height=0;
		float height1=0;
		obj=ew.getContent();					
    	if (obj[0] instanceof String){ 
    		str=obj[0].toString();
	   		width1=paint.measureText(str);
	   		// A text part counts as 1.4 text sizes plus 0.5 tall, which is 56.5 at size 40.
	   		height1=height_*1.4f+0.5f;
    	}
    	else{//ѕри многих элементах считаем его как список
		    List< LatexNode> a=(List<LatexNode>)obj[0];
		    // Children are laid out first so their widths, ascents and descents can be read.
		    layoutChildren(a);
		    ascent1=0;
		    descent1=0;
		    for (int i=0;i<a.size();i++){
		    	width1+=a.get(i).getWidth();
		    	if (a.get(i).getAscent()>ascent1) ascent1=a.get(i).getAscent();
		    	if (a.get(i).getDescent()>descent1) descent1=a.get(i).getDescent();
		    }
		    // A list's height is its highest ascent plus its deepest descent, even when these come
		    // from different nodes.
		    height1=descent1+ascent1;				
   		 
    	}
    	
    	if (obj[1] instanceof String){ 
    		str=obj[1].toString();
    		width=paint.measureText(str);
    		height=height_*1.4f+0.5f;
    	}
    	else{//ѕри многих элементах считаем его как список
		    List< LatexNode> a=(List<LatexNode>)obj[1];
		    layoutChildren(a);
		    ascent2=0;
		    descent2=0;
		    for (int i=0;i<a.size();i++){
		        width+=a.get(i).getWidth();
		        if (a.get(i).getAscent()>ascent2) ascent2=a.get(i).getAscent();
		    	if (a.get(i).getDescent()>descent2) descent2=a.get(i).getDescent();
		    }
		    height=descent2+ascent2;			        	   		 
    	}
    		                 
	    
		// The bar lies on the baseline, so the numerator fills all of the ascent and the
		// denominator all of the descent; two text parts at size 40 give 56.5 each.
		ascent = height1;
		
		descent = height;		
		float width_c = width1 > width ? width1 : width;
    	
		float baseline = ascent + descent;
		
		float width_summ = prevwidth + width_c + backwidth;

		ew.setWidth(width_summ);
		ew.setBaseline(baseline);
		ew.setContentWidth(width_c);
		
		ew.setOffset(prevwidth);
		ew.setSpacing(backwidth);
		
		ew.setAscent(ascent);
		ew.setDescent(descent);
    }
    
	public FractionElement(String name) {
		primaryText = name;
	}
	
	
	public void draw(float x, float y, float totalWidth, LatexNode b, Canvas c) {
	 	paint = PaintManager.getInstance().getPaint(1);
	 	
		float x_begin = drawPrevText(b, x, y, c);
		
		Object[] obj=b.getContent();
		
		float width_c=b.getContentWidth();
			
	    float height =paint.getTextSize();
	    Paint.FontMetrics fm = paint.getFontMetrics();
	    	     	       		
 		if (obj[0] instanceof String){
			String str=obj[0].toString();
			float w=paint.measureText(str);
			paint.setTextAlign(Align.CENTER);
			// The text numerator's baseline sits 0.35 text sizes above the bar; with CENTER
			// alignment, x is the middle of the content width.
			if (altFont) drawText(str, x_begin+(width_c-w)/2f, y-height*0.35f, false, c);
			else c.drawText(str, x_begin+width_c/2, y-height*0.35f, paint);
	 	}
 		else if (obj[0] instanceof List){
			    List< LatexNode> a=(List<LatexNode>)obj[0];
			    float width=measureWidth(a);
			    float width1=width_c - width;
			    // tmp is the left edge that centres the list, half the spare width past x_begin;
			    // for example, content 100 wide and a list 60 wide puts it 20 in.
			    float tmp=x_begin+width1/2;
			    float descent = 0;
			    width1=0;
			    for (int i=0;i<a.size();i++){			    	
			    	width1+=a.get(i).getWidth();
			    	// Each node's x is tmp plus the running width of the nodes before it.
			    	a.get(i).setX(tmp+width1-a.get(i).getWidth());
			    }  
			    for (int i=0;i < a.size();i++){
			    	float x1 = a.get(i).getDescent();			    	
			    	if (descent<x1) descent=x1;
			    }	

			    // The baseline is raised by the deepest descent so the list clears the bar.
			    drawList(a, tmp,  y-descent, c);
 		}
 		
    	if (obj[1] instanceof String){
    		String str2=obj[1].toString();
    	    paint.setTextAlign(Align.CENTER);
    	    float w=paint.measureText(str2);
    	    // The denominator text's baseline sits 1.1 text sizes below the bar.
    	    if (altFont) drawText(str2, x_begin+(width_c-w)/2f, y + height*1.1f, false, c);
    	    else c.drawText(str2, x_begin+width_c/2, y + height*1.1f, paint);
    	    height = fm.descent - fm.ascent;
    	}
    	else if (obj[1] instanceof List){
		    List< LatexNode> a=(List<LatexNode>)obj[1];
		    float width=measureWidth(a);
		    float width1=width_c - width;
		    float tmp=x_begin+width1/2;
		    width1=0;
		    for (int i=0;i<a.size();i++){					     
		    	width1+=a.get(i).getWidth();
		    	a.get(i).setX(tmp+width1-a.get(i).getWidth());
		    } 
		    height =0;
		    for (int i=0;i < a.size();i++){
		    	float x1 = a.get(i).getAscent();
		    	if (height<x1) height=x1;
		    }	
		    // The baseline is lowered by the highest ascent so the list hangs below the bar.
		    drawList(a, 0,  y+height, c);
    	} 
    	

		float dx=width_c;
 	 	paint = PaintManager.getInstance().getPaint(9);
 	 	// The bar spans exactly the content width, and the text after starts at its right end.
 	 	c.drawLine(x_begin, y, x_begin + dx,  y, paint);
 	 	drawBackText(b, x_begin + width_c, y, c);
    }
}
