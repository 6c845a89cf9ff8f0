/*
 * Picks the wheel background drawable for a skin: Common and Holo get their decorated drawables,
 * and any other skin gets the plain filled base drawable.
 */
package com.callalio.gkbb.view.wheel.drawable;

import android.graphics.drawable.Drawable;

import com.callalio.gkbb.view.wheelview.widget.WheelView;

/**
 * 滚轮背景图形工厂
 */

public class WheelDrawableFactory {

    public static Drawable create(WheelView.WheelSkin description, int width, int height, WheelView.WheelStyle config, int visibleItems, int itemHeight) {
        // equals is called on description, so a null skin throws here.
        if (description.equals(WheelView.WheelSkin.Common)) {
            return new CommonWheelDrawable(width, height, config, visibleItems, itemHeight);
        } else if (description.equals(WheelView.WheelSkin.Holo)) {
            return new HoloWheelDrawable(width, height, config, visibleItems, itemHeight);
        }
        return new BaseWheelDrawable(width, height, config);
    }

}
