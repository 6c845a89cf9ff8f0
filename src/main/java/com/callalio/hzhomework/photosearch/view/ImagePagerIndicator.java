package com.callalio.hzhomework.photosearch.view;

import android.content.Context;
import android.graphics.Color;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The short bar under the selected subject tab of the search records.
 */
public class ImagePagerIndicator extends LinePagerIndicator {

    public ImagePagerIndicator(Context context) {
        super(context);
        setMode(MODE_EXACTLY);
        setLineHeight(UIUtil.dip2px(context, 3));
        setColors(Color.parseColor("#3F8CFF"));
    }
}
