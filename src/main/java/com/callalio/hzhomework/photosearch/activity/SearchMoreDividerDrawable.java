/*
 * Provides a colour drawable whose only override is its reported intrinsic width, converted from
 * density-independent units with SearchMoreActivity's context. A divider drawn from it therefore
 * takes a fixed width on any screen density.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.graphics.drawable.ColorDrawable;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * A colour divider that reports a width of UIUtil.dip2px(context, 20).
 */
class SearchMoreDividerDrawable extends ColorDrawable {
    final SearchMoreActivity activity;

    SearchMoreDividerDrawable(SearchMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getIntrinsicWidth() {
        // Recomputed on each call from the activity's context, which must already be set when the
        // drawable is measured.
        return UIUtil.dip2px(activity.context, 20);
    }

}
