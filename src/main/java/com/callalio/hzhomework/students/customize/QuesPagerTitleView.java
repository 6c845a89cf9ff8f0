/*
 * Adds a background swap to the library's colour-changing title: on each select or deselect it
 * calls the parent first, then sets the matching drawable resource.
 */
package com.callalio.hzhomework.students.customize;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class QuesPagerTitleView extends SimplePagerTitleView {


    /**
     * Both ids start at 0, and setBackgroundResource(0) clears the background, so an unset id
     * shows none.
     */
    private int normalBgRes, selectedBgRes;

    public QuesPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int position, int totalCount) {
        super.onDeselected(position, totalCount);
        setBackgroundResource(normalBgRes);
    }

    @Override
    public void onSelected(int position, int totalCount) {
        super.onSelected(position, totalCount);
        setBackgroundResource(selectedBgRes);
    }

    /**
     * The setters do not repaint. A new resource only applies on the next call to onDeselected or onSelected.
     */
    public void setNormalBgRes(int normalBgRes) {
        this.normalBgRes = normalBgRes;
    }

    public void setSelectedBgRes(int selectedBgRes) {
        this.selectedBgRes = selectedBgRes;
    }
}
