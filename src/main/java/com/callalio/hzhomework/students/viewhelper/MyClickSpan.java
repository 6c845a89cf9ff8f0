/*
 * A ClickableSpan that draws its text in a fixed blue colour without underline and does nothing
 * when clicked.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickSpan extends ClickableSpan {
    private Context context;

    public MyClickSpan(Context context){
        this.context=context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call sets the link colour and underline first. The next two calls then override
        // both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#2096D7"));
        ds.setUnderlineText(false);

    }


    @Override
    public void onClick(View widget) {
    }
}
