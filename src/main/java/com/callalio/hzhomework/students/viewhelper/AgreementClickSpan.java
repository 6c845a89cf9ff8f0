package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Link span for the agreement and privacy texts: blue, not underlined. Each caller supplies onClick.
 */
public abstract class AgreementClickSpan extends ClickableSpan {
    protected Context context;

    public AgreementClickSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#2096D7"));
        ds.setUnderlineText(false);
    }
}
