package com.callalio.gkbb.view.wheel.model;

import android.graphics.Color;

/**
 * 滚轮配色表
 */
public class WheelColors {
    //浅灰色
    public static final int LIGHT_GRAY = Color.parseColor("#dddddd");
    //中灰色
    public static final int MID_GRAY = Color.parseColor("#CCCCCC");
    //半透明灰
    public static final int TRANSLUCENT_GRAY = Color.parseColor("#f0cfcfcf");
    //水平分割线
    public static final int DIVIDER_GRAY = Color.parseColor("#b5b5b5");
    //默认文字颜色
    public static final int TEXT_GRAY = Color.parseColor("#666666");
    //默认颜色
    public static final int DEFAULT_GRAY = MID_GRAY;
}
