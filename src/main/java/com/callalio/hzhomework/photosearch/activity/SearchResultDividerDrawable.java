package com.callalio.hzhomework.photosearch.activity;

import android.graphics.drawable.ColorDrawable;

import net.lucode.hackware.magicindicator.b.b_2;

/**
 * A colour divider that reports a width of b_2.a(context, 10).
 */
class SearchResultDividerDrawable extends ColorDrawable {
    final SearchResultActivity activity;

    SearchResultDividerDrawable(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getIntrinsicWidth() {
        return b_2.a(activity.context, 10);

    }

}
