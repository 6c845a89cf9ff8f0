/*
 * A ColorDrawable whose intrinsic width is fixed at 20 dp, converted to pixels for the activity's
 * screen density; it keeps the rest of ColorDrawable's sizing.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.graphics.drawable.ColorDrawable;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

class IndicatorDrawable extends ColorDrawable {
    final TeacherSearchResultActivity activity;

    IndicatorDrawable(TeacherSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getIntrinsicWidth() {
        return UIUtil.dip2px(activity.context,20.0);
    }
}
