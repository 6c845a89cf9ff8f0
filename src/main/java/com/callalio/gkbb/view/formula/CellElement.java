/*
 * Base type for one piece of a cell line; the renderer sets fontSize, calls measure, then reads
 * width and height in pixels.
 */
package com.callalio.gkbb.view.formula;

import com.callalio.gkbb.utils.DensityUtils;

public abstract class CellElement {
    //默认值,单位px
    public static final int defaultSize = DensityUtils.dpToPx(25);
    //内容
    public String text;
    protected int fontSize;
    public int width;
    public int height;

    //测量该元素的宽和高
    public abstract void measure();


    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

}
