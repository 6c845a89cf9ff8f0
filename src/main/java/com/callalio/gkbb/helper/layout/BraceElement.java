/*
 * Lays out and draws a left curly brace followed by stacked rows. Content index 0 is a row count
 * as a string, and indices 1 up to that count each hold a String or a List of LatexNode shown as
 * one row. measure takes the widest row and the summed row heights. draw rebuilds those row sizes,
 * strokes the brace with paint 9 and stacks the rows top to bottom after it.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class BraceElement extends LatexNode {
	
	public BraceElement() {
			
	}
	
	public void measure(BraceElement ew) {
		PaintManager.getInstance().refreshPaints();
		
		paint = PaintManager.getInstance().getPaint(1);

		Object[] obj=ew.getContent();
		float prevwidth=measureString(ew.getPrevText(),paint);
		float backwidth=measureString(ew.getBackText(),paint);
		
		obj=ew.getContent();
		float[] width= new float[obj.length];
		float[] width_h= new float[obj.length];
		String[] width_s= new String[obj.length];

		paint = PaintManager.getInstance().getPaint(1);
		Paint.FontMetrics fm = paint.getFontMetrics();
		
		// Index 0 is measured too, but the loop below skips it because it only carries the count.
		for (int i=0;i<width_s.length;i++){
			if (obj[i] instanceof String){ // если текст
				width_s[i]=obj[i].toString();
				width[i]=paint.measureText(width_s[i]);
				// A text row counts as 1.3 text sizes tall; a list row counts as its highest
				// ascent plus its deepest descent after layoutChildren.
				width_h[i]=paint.getTextSize() * 1.3f;
			}
		    else { // если формула
			    List< LatexNode> a=(List<LatexNode>)obj[i];
			    layoutChildren(a);
				float ascent1=0;
				float descent1=0;
			    for (int j=0;j<a.size();j++){
			    	width[i]+=a.get(j).getWidth();
			    	float ascent2=a.get(j).getAscent();
			    	if (ascent2>ascent1) ascent1=ascent2;
			    	ascent2=a.get(j).getDescent();
			    	if (ascent2>descent1) descent1=ascent2;
			    }
			    width_h[i]=descent1 + ascent1;
			};
		}
	    
	    float width1=0;
	    float height=0;
	    // Starting at index 1, each element after the count adds its height, so at text size 40
	    // two text rows give a height of 104.
	    for (int i=1;i<width_h.length;i++){
	    	if (width[i] > width1) width1=width[i];
	    	height=height+width_h[i];
	    }    
	    
		// The box is centred on the baseline: height 104 gives ascent and descent of 52.5.
		ascent = 0.5f + height * 0.5f;		
		descent = ascent;		
		float baseline = ascent + descent;
		
		// The extra 25.5 leaves room for the brace and the gaps around the rows.
		float width_c = width1 + 15f + 0.5f + 10f;			
		float width_summ = prevwidth + width_c + backwidth;

		ew.setWidth(width_summ);
		ew.setBaseline(baseline);
		ew.setContentWidth(width_c);
		
		ew.setOffset(prevwidth);
		ew.setSpacing(backwidth);
		
		ew.setAscent(ascent);
		ew.setDescent(descent);
    }
    
	public BraceElement(String name) {
		primaryText = name;
	}
	
	
	public void draw(float x, float y, float totalWidth, LatexNode b, Canvas c) {
		float x_begin = drawPrevText(b, x, y, c);
		
		Object[] obj=b.getContent();

		float[] width= new float[obj.length];
		float[] width_h= new float[obj.length];
		String[] width_s= new String[obj.length];

		float width_c=b.getContentWidth();
		float height_c=b.getBaseline();
			
 	 	paint = PaintManager.getInstance().getPaint(1);

 	 	// f, a tenth of the text size, sets the scale of the brace strokes.
 	 	float f = 0.1f*paint.getTextSize();
	 	
	    for (int i=0;i<width_s.length;i++){
	    	if (obj[i] instanceof String){ //если текст
			     width_s[i]=obj[i].toString();
			     width[i]=paint.measureText(width_s[i]);
			     width_h[i]=paint.getTextSize() * 1.3f;
	    	}
		    else { //если формула			 			       
		    	List< LatexNode> a=(List<LatexNode>)obj[i];
			    layoutChildren(a);
				float descent1=0;
				float ascent1=0;
			    for (int j=0;j<a.size();j++){
			    	width[i]+=a.get(j).getWidth();
			    	float descent2=a.get(j).getDescent();
			    	if (descent2>descent1) descent1=descent2;
			    	descent2=a.get(j).getAscent();
			    	if (descent2>ascent1) ascent1=descent2;
			    }			    
			    width_h[i]=descent1 + ascent1;
		    }
		}
	    
	    Paint.FontMetrics fm = paint.getFontMetrics();
	    float bottom = fm.bottom;
	    float top = fm.top;
	    
	    // Index 0 must be a String that parses to an int, or Integer.valueOf throws; size then
	    // bounds the row loop.
	    int size = Integer.valueOf(width_s[0]);	
	    	    	      
	    
		x = x_begin +5f;
		float x1 = x+f;
		float y1=y;
		float y2=y+f; 
		y1=y-f;

	    paint = PaintManager.getInstance().getPaint(9);
		
		// The brace's point sits at (x, y), with two short strokes going f right and f up or down.
		c.drawLine(x,y,x1,y1,paint);		
		c.drawLine(x,y,x1,y2,paint);
		
		// Each vertical arm spans half the stored baseline minus 4f, then hooks f right and f
		// outward at its far end.
		y1= (height_c - 4*f)/ 2 ;
		y2=y1;

		c.drawLine(x+f,y-f,x+f,y-f-y2,paint);
		c.drawLine(x+f,y-f-y2, x1+f, y-f*2 -y1 ,paint);		
		c.drawLine(x+f,y+f, x+f, y+f+y2,paint);
		c.drawLine(x+f,y+f+y2, x1+f, y+f*2 +y1,paint);		


		paint = PaintManager.getInstance().getPaint(1);
		
		paint.setTextAlign(Align.LEFT);
	 	Paint.FontMetrics metrics = paint.getFontMetrics();
	
		float dy_=0;
		// dy starts at the top of the box and dy_ grows by each row's height, so y+dy+dy_ is that
		// row's bottom. With a baseline of 105 and two text rows 52 high, the row bottoms fall at
		// y-0.5 and y+51.5.
		float dy=-height_c/2;
			    
	    for (int i=1;i<=size;i++){
	    	dy_=dy_+width_h[i];
	    	if (obj[i] instanceof String){
		 		paint.setTextAlign(Align.LEFT);					 		
		 		// Text baselines sit metrics.bottom above the row's bottom.
		 		if (altFont) drawText(width_s[i],x_begin+2*f+10, y+dy +dy_-metrics.bottom, false, c);
		 		else c.drawText(width_s[i],x_begin+2*f+10, y+dy +dy_-metrics.bottom, paint);
		     	}
		     else {
			    List< LatexNode> a=(List<LatexNode>)obj[i];
			    // Rows start 2f+10 right of x_begin, and each node's x is set to the running width
			    // of the nodes before it.
			    float width2=x_begin+2*f+10;
			    for (int j=0;j<a.size();j++){
			    	float temp = a.get(j).getWidth();
			    	width2+=temp;
			    	a.get(j).setX(width2-temp);
			    }

			    float dy__ = 0;
			    
			    for (int j=0;j<a.size();j++){
			    	if (dy__<a.get(j).getDescent()) dy__=a.get(j).getDescent();
			    }
			    
			    // The list is raised by its deepest descent so its lowest point meets the row's
			    // bottom.
			    drawList(a,0, y+dy +dy_-dy__,c);			    	    
		   	}
		}
	    
	    paint.setTextAlign(Align.CENTER);
	    
	   	// The text after begins at the content width stored by measure, not at the drawn rows.
	   	drawBackText(b, x_begin+width_c, y, c);	   	
    }
}
