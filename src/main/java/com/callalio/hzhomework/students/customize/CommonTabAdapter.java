/*
 * Builds the tab views for a CommonNavigationBar from the title list set on that bar. It makes one
 * SimplePagerTitleView per title, black when idle and common_tab_selected when chosen, plus a 3dp
 * underline indicator in that same colour. Each title view gets a TabClickListener carrying its
 * position, which reports clicks to the bar's listener.
 */
package com.callalio.hzhomework.students.customize;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.callalio.hzhomework.students.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

class CommonTabAdapter extends CommonNavigatorAdapter {
    final CommonNavigationBar bar;

    CommonTabAdapter(CommonNavigationBar commonnavigationbar) {
        bar = commonnavigationbar;
    }

    @Override
    public int getCount() {
        // Reads the bar's list directly, so setTitles must run before the navigator asks for a
        // count; an unset list throws NullPointerException.
        return bar.tabTitles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linepagerindicator = new LinePagerIndicator(context);
        linepagerindicator.setYOffset(UIUtil.dip2px(context, 0.0D));
        linepagerindicator.setLineHeight(UIUtil.dip2px(context, 3D));
        linepagerindicator.setColors(new Integer[]{
                Integer.valueOf(ContextCompat.getColor(bar.context, R.color.common_tab_selected))
        });
        return linepagerindicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int position) {
        SimplePagerTitleView simplepagertitleview = new SimplePagerTitleView(context);
        simplepagertitleview.setText(bar.tabTitles.get(position));
        simplepagertitleview.setTextSize(16F);
        simplepagertitleview.setNormalColor(Color.rgb(0, 0, 0));
        simplepagertitleview.setSelectedColor(ContextCompat.getColor(bar.context, R.color.common_tab_selected));
        // A new listener per view fixes the position at the moment the view is created.
        simplepagertitleview.setOnClickListener(new TabClickListener(this, position));
        return simplepagertitleview;
    }

}
