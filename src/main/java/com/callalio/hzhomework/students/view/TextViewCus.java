/*
 * A TextView whose measuring, gravity and text setting absorb some index exceptions instead of
 * letting them propagate. When measuring fails, the text goes through
 * ImageSpanTool.setNullImageSpan and is measured once more.
 */
package com.callalio.hzhomework.students.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCus extends TextView
{

    public TextViewCus(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public TextViewCus(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public TextViewCus(Context context)
    {

        super(context);
        this.context = context;
    }

    /**
     * Set by every constructor so that onMeasure can pass it to ImageSpanTool.
     */
    Context context;

    // On a measuring failure, replace the image spans and measure once more
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The ArrayIndexOutOfBoundsException handler has to come first because it is a subclass of
        // IndexOutOfBoundsException.
        try
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            CharSequence text = this.getText();
            // The one-argument setText ends in the overridden two-argument setText below, so a
            // failure while setting the replacement is also absorbed.
            this.setText(ImageSpanTool.setNullImageSpan(context, text));
            try
            {
                // Only one retry is made, and its failure is dropped, which can leave the view
                // without a newly measured size.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            catch (ArrayIndexOutOfBoundsException e1)
            {
                // ignored
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            CharSequence text = this.getText();
            this.setText(ImageSpanTool.setNullImageSpan(context, text));
            try
            {
                // This retry catches only ArrayIndexOutOfBoundsException, so any other
                // IndexOutOfBoundsException thrown here leaves the method.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            catch (ArrayIndexOutOfBoundsException e1)
            {
                // ignored
            }
        }
    }

    @Override
    public void setGravity(int gravity)
    {
        try
        {
            super.setGravity(gravity);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // A single repeat of the same call. If it throws again, the exception propagates to
            // the caller.
            super.setGravity(gravity);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        try
        {
            // Any ArrayIndexOutOfBoundsException from the platform is dropped, so callers return
            // normally even if the new text was not fully applied.
            super.setText(text, type);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // ignored
        }
    }

}
