package com.callalio.hzhomework.photosearch.activity;

import android.graphics.drawable.ColorDrawable;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * A colour divider between the question tabs that reports a width of UIUtil.dip2px(context, 10).
 */
class TitleDividerDrawable extends ColorDrawable {
    final PrintFullTextActivity activity;

    TitleDividerDrawable(PrintFullTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getIntrinsicWidth() {
        return UIUtil.dip2px(activity.context, 10);
    }
}
