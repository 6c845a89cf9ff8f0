/*
 * A pager title view that also swaps its background drawable as selection changes. Each callback
 * lets the superclass update the text color first and then applies selectedBgRes or normalBgRes.
 * Both ids are 0 until their setters run, and setBackgroundResource(0) clears the background.
 */
package com.callalio.hzhomework.photosearch.customize;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class QuesPagerTitleView extends SimplePagerTitleView {
    private int normalBgRes;
    private int selectedBgRes;

    public QuesPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setBackgroundResource(normalBgRes);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setBackgroundResource(selectedBgRes);
    }
    public void setNormalBgRes(int normalBgRes) {
        this.normalBgRes = normalBgRes;
    }

    public void setSelectedBgRes(int selectedBgRes) {
        this.selectedBgRes = selectedBgRes;
    }
}
