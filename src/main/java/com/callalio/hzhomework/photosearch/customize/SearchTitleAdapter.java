/*
 * Fills a SearchNavigationBar's navigator with one title view per tab title. It reuses
 * QuesPagerTitleView and the same padding, colors and backgrounds as the question adapter. It
 * differs in two ways: the final tab is wider, and clicks go through a lambda that captures the
 * index and looks up the bar's listener on each tap.
 */
package com.callalio.hzhomework.photosearch.customize;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.callalio.hzhomework.photosearch.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

class SearchTitleAdapter extends CommonNavigatorAdapter {
    final SearchNavigationBar navigationBar;

    SearchTitleAdapter(SearchNavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }

    @Override
    public int getCount() {
        // Throws if the bar's titles were never set, since the list is read with no null check.
        return navigationBar.tabTitles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        QuesPagerTitleView titleView = new QuesPagerTitleView(context);
        //设置内边距
        titleView.setPadding(10, 10, 10, 10);
        // 最后一个标签更宽
        if (index==navigationBar.tabTitles.size()-1) {
            // With 4 titles, index 3 is last and gets 56dp (168 px at 3x density), while indexes 0
            // to 2 get 23dp (69 px). With a single title, that one tab is the wide one.
            titleView.setWidth(UIUtil.dip2px(navigationBar.context, 56.0));
        }else {
            titleView.setWidth(UIUtil.dip2px(navigationBar.context, 23.0));
        }
        // Height is 23dp for every tab, so only the last tab is not square.
        titleView.setHeight(UIUtil.dip2px(navigationBar.context, 23.0));
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(navigationBar.tabTitles.get(index));
        titleView.setTextSize(13);
        //设置字体颜色 普通/选中
        titleView.setNormalColor(Color.BLACK);
        titleView.setSelectedColor(ContextCompat.getColor(navigationBar.context, R.color.photosearch_white));
        //设置背景
        titleView.setSelectedBgRes(R.drawable.photosearch_switch_ques_checked_bg);
        titleView.setNormalBgRes(R.drawable.photosearch_switch_ques_normal_bg);
        // The listener may still be unset when a tap arrives, so it is checked for null each time.
        titleView.setOnClickListener(v -> {
            if (navigationBar.tabClickListener !=null) {
                navigationBar.tabClickListener.onClick(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator is drawn. The selected tab is marked only by its text color and background.
        return null;
    }
}
