/*
 * Provides a colour drawable whose only override is its reported intrinsic width, converted from
 * density-independent units with SearchResultActivity's context, so dividers keep a fixed width on
 * any density.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.graphics.drawable.ColorDrawable;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * A colour divider that reports a width of UIUtil.dip2px(context, 10).
 */
class SearchResultDividerDrawable extends ColorDrawable {
    final SearchResultActivity activity;

    SearchResultDividerDrawable(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getIntrinsicWidth() {
        // Recomputed on each call from the activity's context, which must already be set when the
        // drawable is measured.
        return UIUtil.dip2px(activity.context, 10);

    }

}
