package com.callalio.hzhomework.students.customize;

import android.content.Context;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Built in a chain: call setTitles before buildAdapter. The adapter and its click listeners read
 * tabTitles, onTabClickListener and context directly, so these fields stay package-private.
 */
public class CommonNavigationBar extends CommonNavigator {

    List<String> tabTitles;
    OnTabClickListener onTabClickListener;
    Context context;

    public CommonNavigationBar(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * method to config titles in this tab.
     *
     * @param titles titles collection
     * @return this
     */
    public CommonNavigationBar setTitles(List<String> titles) {
        // The list is stored, not copied. The adapter reads it whenever it needs the count or a
        // title, so it must be set before the bar asks for either.
        this.tabTitles = titles;
        return this;
    }

    /**
     * method to build tab: create tab adapter
     *
     * @return this
     */
    public CommonNavigationBar buildAdapter() {
        setAdapter(new CommonTabAdapter(this));

        return this;
    }

    /**
     * method to config whether adjust the size of tabs
     *
     * @param isAdjust should adjust
     * @return this
     */
    public CommonNavigationBar setAdjustEnabled(boolean isAdjust) {
        setAdjustMode(isAdjust);
        return this;
    }


    /**
     * method to config the listener for tab click.
     *
     * @param listener listener
     * @return this
     */
    public CommonNavigationBar setOnTabClickListener(OnTabClickListener listener) {
        // The listener is read at click time, so it may be set after buildAdapter; null makes
        // clicks do nothing.
        this.onTabClickListener = listener;

        return this;
    }

    /**
     * interface for tab click.
     */
    public interface OnTabClickListener {
        /**
         * what to do when tab clicked.
         *
         * @param position the position in this tab
         */
        void onClick(int position);
    }


}
