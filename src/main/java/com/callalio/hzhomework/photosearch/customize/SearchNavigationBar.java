/*
 * Builder-style navigator for search tabs, used like the question bar. Here build installs a
 * SearchTitleAdapter, which makes the last tab wider. The alias setters below write the same two
 * fields as the main setters, so whichever call runs last decides the titles or the listener.
 */
package com.callalio.hzhomework.photosearch.customize;

import android.content.Context;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SearchNavigationBar extends CommonNavigator {

    List<String> tabTitles;
    OnTabClickListener tabClickListener;
    /**
     * Kept so the adapter can convert dp sizes and resolve colors.
     */
    Context context;

    public SearchNavigationBar(Context context) {
        super(context);
        this.context = context;
    }
    public SearchNavigationBar setTabTitles(List<String> tabTitles) {
        this.tabTitles = tabTitles;
        return this;
    }
    public SearchNavigationBar build() {
        SearchTitleAdapter adapter = new SearchTitleAdapter(this);
        this.setAdapter(adapter);
        return this;
    }
    /**
     * The adapter's click lambdas read this field on every tap, so replacing it after build
     * affects tabs that already exist.
     */
    public SearchNavigationBar setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
        return this;
    }
    /**
     * Same as setTabTitles, under the name CommonNavigationBar gives it.
     */
    public SearchNavigationBar setTitles(List<String> titles) {
        this.tabTitles = titles;
        return this;
    }
    /**
     * Same as setTabClickListener, under the name CommonNavigationBar gives it.
     */
    public SearchNavigationBar setOnTitleClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
        return this;
    }
    /**
     * A type separate from QuesNavigationBar.OnTabClickListener, so a listener written for one bar
     * cannot be passed to the other.
     */
    public interface OnTabClickListener{
        void onClick(int index);
    }
}
