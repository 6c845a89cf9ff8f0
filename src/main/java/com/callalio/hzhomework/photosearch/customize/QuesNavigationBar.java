/*
 * Builds a MagicIndicator navigator for question tabs. Callers chain setTabTitles and
 * setTabClickListener and then call build, which installs a QuesTitleAdapter that reads this bar's
 * package-visible fields directly. Titles must be set before the adapter is asked for its count.
 * The listener is read only at click time, so it can be set or replaced after build.
 */
package com.callalio.hzhomework.photosearch.customize;

import android.content.Context;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class QuesNavigationBar extends CommonNavigator {

    List<String> tabTitles;
    OnTabClickListener tabClickListener;
    /**
     * Used by the adapter to turn dp into pixels and to resolve color resources.
     */
    Context context;
    public QuesNavigationBar(Context context) {
        super(context);
        this.context = context;
    }
    public QuesNavigationBar setTabTitles(List<String> tabTitles) {
        this.tabTitles = tabTitles;
        return this;
    }
    public QuesNavigationBar build() {
        QuesTitleAdapter adapter = new QuesTitleAdapter(this);
        this.setAdapter(adapter);
        return this;
    }
    public QuesNavigationBar setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
        return this;
    }
    public interface OnTabClickListener{
        void onClick(int index);
    }
}
