/*
 * Supplies QuesNavigationBar with fixed-width question tabs, one per title, whose text turns from
 * black to white and whose background switches between two drawables on selection; clicks go
 * through QuesTabClickListener to the bar's listener.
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

class QuesTabAdapter extends CommonNavigatorAdapter {
    final QuesNavigationBar bar;

    QuesTabAdapter(QuesNavigationBar quesnavigationbar) {
        bar = quesnavigationbar;
    }

    @Override
    public int getCount() {
        // As with the common adapter, setTitles must run first, or this throws
        // NullPointerException.
        return bar.tabTitles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator is supplied; selection shows only through text colour and the background
        // swap.
        return null;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int position) {
        QuesPagerTitleView pagertitleview = new QuesPagerTitleView(context);
        // A fixed 40dp width means longer titles do not widen the tab.
        pagertitleview.setWidth(UIUtil.dip2px(bar.context, 40.0));
        pagertitleview.setText(bar.tabTitles.get(position));
        pagertitleview.setTextSize(16F);
        pagertitleview.setNormalColor(Color.rgb(0, 0, 0));
        pagertitleview.setSelectedColor(ContextCompat.getColor(bar.context, R.color.white));
        // Both background ids go to QuesPagerTitleView, which applies them in its onDeselected and onSelected
        // overrides.
        pagertitleview.setNormalBgRes(R.drawable.ques_tab_normal_bg);
        pagertitleview.setSelectedBgRes(R.drawable.ques_tab_selected_bg);
        pagertitleview.setOnClickListener(new QuesTabClickListener(this, position));

        return pagertitleview;
    }
}
