/*
 * A base layout node for a formula tree. It holds measured metrics (a width split into offset,
 * content width and spacing, plus ascent, descent and x) and optional text drawn before and after
 * the content. Layout runs in two passes: layoutChildren measures each child by its concrete type,
 * the caller assigns each child's x, and drawList draws each child at that x on a shared baseline
 * y. Subclasses call drawPrevText and drawBackText for the surrounding text, and drawText to split
 * a string into function names and single characters drawn with two paints. All paints come from
 * the shared PaintManager instance.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.Arrays;
import java.util.List;

public class LatexNode {

	/**
	 * Reassigned from PaintManager inside the drawing and measuring methods, so it refers to a
	 * shared paint rather than one owned by this node.
	 */
	protected Paint paint;
	/**
	 * SymbolElement stores its total height (ascent plus descent) here.
	 */
	private  float baseline;
	// 除去text前面的字符的宽度
	private float contentWidth;
	// 开始绘制的x坐标
	private float x;
	// 单元格的实际宽度=offset+contentWidth+spacing
	private float width;
	// content前面的宽度
	private float offset;
	// content后面的宽度
	private float spacing;
	/**
	 * Only stored and printed by toString in the code shown; nothing here branches on it.
	 */
	private int flag;
	private String prevText;
	/**
	 * Subclasses read content[0]. SymbolElement accepts either a String or a List of child nodes
	 * there.
	 */
	private Object[] content;
	private String backText;
    /**
     * Distances above and below the drawing baseline y, set by each subclass's measure and
     * combined by measureHeight, maxAscent and maxDescent.
     */
    protected float ascent ;
    protected float descent;
    /**
     * When true, prev, back and symbol text go through drawText with its two-paint split instead
     * of a single drawText call with paint 1.
     */
    protected boolean altFont;
    /**
     * Set only by the SymbolElement(String) constructor and shown in toString.
     */
    protected String primaryText;

	public float getContentWidth() {
		return contentWidth;
	}

	public void setContentWidth(float contentWidth) {
		this.contentWidth = contentWidth;
	}

	/**
	 * Sums the laid-out widths of the nodes, so it gives correct values only after layoutChildren
	 * has measured them. An empty list gives 0.
	 */
	public float measureWidth(List<LatexNode> values) {
		float w = 0;
		for (int i = 0; i < values.size(); i++) {
			w += values.get(i).getWidth();
		}

		return w;
	}

	/**
	 * Combines the tallest ascent with the deepest descent, which may come from different nodes.
	 * For example, ascents 10 and 12 with descents 4 and 3 give 12 + 4 = 16. Because both maxima
	 * start at 0, negative values count as 0 and an empty list gives 0.
	 */
	public float measureHeight(List<LatexNode> values) {
		 float asc = 0;
		 float desc =0;
		for(int i = 0;i<values.size();i++){
			if(values.get(i).getAscent() > asc){
				asc = values.get(i).getAscent();
			}
			if(values.get(i).getDescent()>desc){
				desc = values.get(i).getDescent();
			}
		}
		
		return asc+desc;
	}
	/**
	 * Like measureHeight but returns only the ascent part. It also starts at 0, so an empty list
	 * gives 0.
	 */
	public float maxAscent(List<LatexNode> values){
		 float asc = 0;
		for(int i = 0;i<values.size();i++){
			if(values.get(i).getAscent() > asc){
				asc = values.get(i).getAscent();
			}	
		}
		return asc;
	}
	public float maxDescent(List<LatexNode> values){
		float desc =0;
		for(int i = 0;i<values.size();i++){
			if(values.get(i).getDescent()>desc){
				desc = values.get(i).getDescent();
			}
		}
		return desc;
	}
	/**
	 * Adds up the width of each character measured alone, which can differ from one measureText
	 * call on the whole string. Null text counts as width 0, so an absent prev or back text adds
	 * no width.
	 */
	public float measureString(String text, Paint paint) {
		if (text == null) {
			return 0;
		}
		float w = 0;
		for (int i = 0; i < text.length(); i++) {
			char s = text.charAt(i);
			 w += paint.measureText(String.valueOf(s));
		}
		return w;
	}

	public void setBackText(String text) {
		this.backText = text;
	}

	public void setPrevText(String text) {
		this.prevText = text;
	}

	public String getBackText() {
		return backText;
	}

	public String getPrevText() {
		return prevText;
	}
	public LatexNode() {}

	public Object[] getContent() {
		return content;
	}

	public int getFlag() {
		return flag;
	}

	public float getOffset() {
		return offset;
	}

	public float getWidth() {
		return width;
	}

	public float getBaseline() {
		return baseline;
	}

	public float getX() {
		return x;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setContent(Object[] o) {
		this.content = o;
	}

	public float getDescent() {
		return descent;
	}

	public float getAscent() {
		return ascent;
	}

	public void setAscent(float ascent) {
		this.ascent = ascent;
	}

	public void setDescent(float descent) {
		this.descent = descent;
	}
	public void setOffset(float offset) {
		this.offset = offset;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public void setAltFont(boolean altFont) {
		this.altFont = altFont;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setBaseline(float baseline) {
		this.baseline = baseline;
	}

	@Override
	public String toString() {
		return "Latex [flag=" + flag + ", contnt=" + Arrays.toString(content)
				+ ", prev=" + prevText + ", back=" + backText + ",prim="
				+ primaryText + "]";
	}

	public void setX(float x) {
		this.x = x;
	}

	/**
	 * Dispatches on the concrete type and calls that type's measure with the node itself, which
	 * sets its width, ascent and descent. Nodes of a type not listed are not measured and keep
	 * their earlier metrics. The first matching instanceof branch wins, so the order of the
	 * branches decides which measure runs for a node that matches more than one type.
	 */
	public void layoutChildren(List<LatexNode> values) {
		for (int i = 0; i < values.size(); i++) {
			LatexNode object = values.get(i);
			if (object instanceof TextElement) {
				TextElement t = (TextElement) object;
				t.measure(t);
			} else if (object instanceof FractionElement) {
				FractionElement fractionElement = (FractionElement) object;
				
				fractionElement.measure(fractionElement);
			}
			else if (object instanceof FractionLayout) {
				FractionLayout f = (FractionLayout) object;
				f.measure(f);
			}
			else if (object instanceof InlineFractionElement) {
				InlineFractionElement f = (InlineFractionElement) object;
				f.measure(f);
			}
			else if (object instanceof ThreeFieldLayout) {
				ThreeFieldLayout t = (ThreeFieldLayout) object;
				t.measure(t);
			}
			else if (object instanceof SumLimitsElement) {
				SumLimitsElement s = (SumLimitsElement) object;
				s.measure(s);
			}
			else if (object instanceof SumElement) {
				SumElement s = (SumElement) object;
				s.measure(s);
			}else if(object instanceof RightArrow){
				RightArrow r = (RightArrow) object;
				r.measure(r);
			}else if(object instanceof BraceElement){
				BraceElement b = (BraceElement) object;
				b.measure(b);
			} else if(object instanceof FractionBox){
				FractionBox f = (FractionBox) object;
				f.measure(f);
			} else if(object instanceof StackedFraction){
				StackedFraction f = (StackedFraction) object;
				f.measure(f);
			}
			else if(object instanceof StackedBox){
				StackedBox f = (StackedBox) object;
				f.measure(f);
			}
			else if(object instanceof ArrowElement){
				ArrowElement a =(ArrowElement) object;
				a.measure(a);
			}else if (object instanceof UnderlinedElement) {
				UnderlinedElement u = (UnderlinedElement) object;
				u.measure(u);
			}
			else if (object instanceof SymbolElement) {
				SymbolElement s = (SymbolElement) object;
				s.measure(s);
			}
			else if (object instanceof UnderlineLayout) {
				UnderlineLayout u = (UnderlineLayout) object;
				u.measure(u);
			}
			else if (object instanceof ArcSymbol) {
				ArcSymbol a = (ArcSymbol) object;
				a.measure(a);
			}
			else if (object instanceof TextLabel) {
				TextLabel t = (TextLabel) object;
				t.measure(t);
			}
			else if (object instanceof TableLayout) {
				TableLayout t = (TableLayout) object;
				t.measure(t);
			}
			
		}
	}

	/**
	 * Draws l's prev text at x and returns the x where l's content should start. That is x plus
	 * l's offset when prev text exists, and x unchanged otherwise.
	 */
	public float drawPrevText(LatexNode l, float x, float y, Canvas b) {
		float w = l.getOffset();
		String prevText = l.getPrevText();
		// Paint 1 is the paint used to measure prev and back text in SymbolElement.measure, so
		// drawn and measured widths use the same paint.
		paint = PaintManager.getInstance().getPaint(1);
			if (prevText !=null) {
				w = l.getOffset();
				paint.setTextAlign(Paint.Align.LEFT);
				// Uses this node's altFont, not the flag on l.
				if(altFont){
					// The 0.4 × text size shift lowers the text so it sits centered on y instead
					// of sitting on it.
					drawText(prevText, x, y+paint.getTextSize()*0.4f, false, b);
				}else
				b.drawText(prevText, x, y + paint.getTextSize() * 0.4f, paint);
				// Switches the shared paint back to center alignment after drawing left-aligned
				// text.
				paint.setTextAlign(Paint.Align.CENTER);
				x += w;
			}
		
		return x;
	}

	/**
	 * Draws this node at (x, y); width is its laid-out width. Each node kind draws itself, so the
	 * base draws nothing.
	 */
	public void draw(float x, float y, float width, LatexNode node, Canvas canvas) {
	}

	/**
	 * Each child is drawn at its own stored x, so the caller must call setX on every child before
	 * this. Children of a type not listed are skipped.
	 */
	public void drawList(
    		List<LatexNode> values, float x, float y, Canvas b) {
    	for (int i = 0; i < values.size(); i++) {
    		LatexNode object = values.get(i);
            float w = object.getWidth();
            float x2 = object.getX();
    		if(object instanceof TextElement){
    			TextElement t = (TextElement) object;
    			t.draw(x2, y, w, object, b);
    		}else if(object instanceof FractionElement){
    			FractionElement f = (FractionElement)object;
    			f.draw(x2, y, w, object, b);
    		}
    		else if(object instanceof FractionLayout){
    			FractionLayout f = (FractionLayout)object;
    			f.draw(x2, y, w, object, b);
    		}
    		else if(object instanceof InlineFractionElement){
    			InlineFractionElement f = (InlineFractionElement)object;
    			f.draw(x2, y, w, object, b);
    		} else if(object instanceof ThreeFieldLayout){
    			ThreeFieldLayout t = (ThreeFieldLayout)object;
    			t.draw(x2, y, w, object, b);
    		}
    		else if(object instanceof SumLimitsElement){
    			SumLimitsElement s = (SumLimitsElement)object;
    			s.draw(x2, y, w, object, b);
    		}else if(object instanceof SumElement){
    			SumElement s = (SumElement)object;
    			s.draw(x2, y, w, object, b);
    		}
    		else if(object instanceof RightArrow){
    			RightArrow r = (RightArrow)object;
    			r.draw(x2, y, w, object, b);
    		}
    		else if(object instanceof BraceElement){
    			BraceElement be = (BraceElement)object;
    			be.draw(x2, y, w, object, b);
    		}
    		else if(object instanceof FractionBox){
    			FractionBox fb = (FractionBox)object;
    			fb.draw(x2, y, w, object, b);
    		}
    		else if(object instanceof StackedFraction){
    			StackedFraction sf = (StackedFraction)object;
    			sf.draw(x2, y, w, object, b);
    		}
    		else if(object instanceof StackedBox){
    			StackedBox sb = (StackedBox)object;
    			sb.draw(x2, y, w, object, b);
    		}
    		else if(object instanceof ArrowElement){
    			ArrowElement a = (ArrowElement)object;
    			a.draw(x2, y, w, object, b);
    		}else if (object instanceof UnderlinedElement) {
				UnderlinedElement u = (UnderlinedElement) object;
				u.draw(x2, y, w, object, b);
			}
			else if (object instanceof SymbolElement) {
				SymbolElement s = (SymbolElement) object;
				s.draw(x2, y, w, object, b);
			}
			else if (object instanceof UnderlineLayout) {
				UnderlineLayout u = (UnderlineLayout) object;
				u.draw(x2, y, w, object, b);
			}
			else if (object instanceof ArcSymbol) {
				ArcSymbol a = (ArcSymbol) object;
				a.draw(x2, y, w, object, b);
			}
    		else if (object instanceof TextLabel) {
    			TextLabel t = (TextLabel) object;
    			t.draw(x2, y, w, object, b);
			}
    		else if (object instanceof TableLayout) {
    			TableLayout t = (TableLayout) object;
    			t.draw(x2, y, w, object, b);
			}
    	}
    }

    /**
     * Draws l's back text starting at x, using the same 0.4 × text size vertical shift, paint 1
     * and altFont choice as drawPrevText.
     */
    public void drawBackText(LatexNode l, float x, float y, Canvas b) {
		 paint = PaintManager.getInstance().getPaint(1);
		 backText = l.getBackText();
			if (backText!=null) {
				paint.setTextAlign(Paint.Align.LEFT);
				if(altFont){
					drawText(backText, x, y+paint.getTextSize()*0.4f, false, b);
				}else
				b.drawText(backText, x, y + paint.getTextSize() * 0.4f, paint);
				paint.setTextAlign(Paint.Align.CENTER);
			}
	}


	// 将文本拆分为函数名(sin、tan、cos、ctan、lg、log、lim等)和单个字符, 逐段用p1或p2绘制, 宽度按p1测量
	public void drawText(String prev, float x, float y,boolean sub, Canvas b) {
		Paint p1;
		Paint p2;
		// Sub text uses paints 3 and 6, and normal text uses paints 1 and 2. In each pair, p1
		// draws function names and most characters, and p2 draws the letters listed below.
		if(sub){
			p1 = PaintManager.getInstance().getPaint(3);
			p1.setTextAlign(Paint.Align.LEFT);
			p2 = PaintManager.getInstance().getPaint(6);
			p2.setTextAlign(Paint.Align.LEFT);
		}else{
			p1 = PaintManager.getInstance().getPaint(1);
			p1.setTextAlign(Paint.Align.LEFT);
			p2 = PaintManager.getInstance().getPaint(2);
			p2.setTextAlign(Paint.Align.LEFT);
		}
		char dest[] = prev.toCharArray();
		Paint mPaint = p1;
		float w = 0;
		for (int i = 0; i < dest.length; i++) {
			char s = dest[i];
			String text = null;
			
			
			// Each branch sets text to the next token and picks the paint for it. When a
			// multi-letter name is consumed, i moves past the extra letters.
			switch (s) {
			// These single letters are drawn with p2.
			case 'a':
			case 'b':
			case 'd':
			case 'e':
			case 'f':
			case 'g':
			case 'h':
			case 'i':
			case 'j':
			case 'k':
			case 'm':
			case 'n':
			case 'x':
			case 'y':
			case 'z':
				text =  "" + dest[i];
                mPaint = p2;
				break;
			// "lg", "lim" and "log" are drawn with p2. For "log" at i = 0, dest[1] is 'o', dest[2]
			// is 'g', so text becomes "log" and i becomes 2. "li" or "lo" at the end of the
			// string, and "l" followed by any other letter, use p1.
			case 'l':
				if (i == dest.length - 1) {
					text = String.valueOf(dest[i]);
                    mPaint = p1;
				} else if (dest[i + 1] == 'g') {
					text = String.valueOf(dest[i]) + String.valueOf(dest[i + 1]);
					i++;
                    mPaint = p2;
				} else if (dest[i + 1] == 'i') {
					if (i + 1 == dest.length - 1) {
						text = "" + dest[i] + dest[i + 1];
						i++;
                        mPaint = p1;
					} else if (dest[i + 2] == 'm') {
						text = "" + dest[i] + dest[i + 1] + dest[i + 2];
						i += 2;
                        mPaint = p2;
					} else {
						text = "" + dest[i] + dest[i + 1] + dest[i + 2];
						i += 2;
                        mPaint = p1;
					}
				} else if (dest[i + 1] == 'o') {
					if (i + 1 == dest.length - 1) {
						text = "" + dest[i] + dest[i + 1];
						i++;
                        mPaint = p1;
					} else if (dest[i + 2] == 'g') {
						text = "" + dest[i] + dest[i + 1] + dest[i + 2];
						i += 2;
                        mPaint = p2;
					} else {
						text = "" + dest[i] + dest[i + 1] + dest[i + 2];
						i += 2;
                        mPaint = p1;
					}
				} else {
					text = String.valueOf(dest[i]);
                    mPaint = p1;
				}
				break;
			// "ctan" and "cos" are drawn with p1. Any other 'c' is drawn alone with p2.
			case 'c':
				// This branch needs at least three characters after the 'c'. For "cos" at i = 0 in
				// a three-letter string, i + 3 = 3 is past the end, so the check for "cos" in the
				// next branch handles it.
				if (i < dest.length - 1 && i + 3 <= dest.length - 1) {
					if (dest[i + 1] == 't' && dest[i + 2] == 'a'
							&& dest[i + 3] == 'n') {
						text = "" + dest[i] + dest[i + 1] + dest[i + 2]
                                + dest[i + 3];
                        i += 3;
                        mPaint = p1;
                    } else if (dest[i + 1] == 'o') {
                        if (dest[i + 2] == 's') {
                            text = "" + dest[i] + dest[i + 1] + dest[i + 2];
                            i += 2;
                            mPaint = p1;
                        } else {
                            text = "" + dest[i];
                            mPaint = p2;
                        }
					} else {
						text = "" + dest[i];
                        mPaint = p2;
					}

				} else if (i + 2 <= dest.length - 1) {
					if (dest[i + 1] == 'o' && dest[i + 2] == 's') {
						text = "" + dest[i] + dest[i + 1] + dest[i + 2];
						i += 2;
                        mPaint = p1;
					} else {
						text = "" + dest[i];
                        mPaint = p2;
					}

				} else {
					text = "" + dest[i];
                    mPaint = p2;

				}
				break;
			// "sin" is taken as one token. Either way, 's' text uses p1.
			case 's':
				if(i<dest.length-1&&i+2<=dest.length-1){
				if(dest[i+1] == 'i'&&dest[i+2]=='n'){
					text = "" + dest[i] + dest[i + 1] + dest[i + 2];
					i+=2;
				}else{
					text = "" + dest[i];
				}
				}else{
					text = "" + dest[i];
				}
                mPaint = p1;
				break;
			// Works like the 's' case, grouping "tan" into one token drawn with p1.
			case 't':
				if(i<dest.length-1&&i+2<=dest.length-1){
					if(dest[i+1] == 'a'&&dest[i+2]=='n'){
						text = "" + dest[i] + dest[i + 1] + dest[i + 2];
						i+=2;
					}else{
						text = "" + dest[i];
					}
					}else{
						text = "" + dest[i];
					}
                    mPaint = p1;
					break;
			// These Greek letters are drawn with p2, like the single Latin letters above.
			case 'α':
			case 'β':
			case 'θ':
			case 'λ':
			case 'φ':
			case 'ω':
			case 'π':
			case 'ρ':
				text = String.valueOf(dest[i]);
                mPaint = p2;
				break;
			default:
				text = String.valueOf(dest[i]);
                mPaint = p1;
				break;
			}
			
			// The advance always uses p1's width, even when the token was drawn with p2.
			w = p1.measureText(text);
			b.drawText(text, x, y, mPaint);
			x += w;
		}
	}

}
