/*
 * Gives a QuesNavigationBar's navigator one fixed-size square title view for each entry in the
 * bar's tabTitles, and no indicator. A tab's text is black and its background is the normal
 * drawable. When selected, it switches to the white color resource and the checked drawable. Each
 * view gets its own TabClickListener carrying its index.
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

class QuesTitleAdapter extends CommonNavigatorAdapter {
    final QuesNavigationBar navigationBar;

    QuesTitleAdapter(QuesNavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }

    @Override
    public int getCount() {
        // Reads the bar's list with no null check, so it throws if setTabTitles was never called.
        return navigationBar.tabTitles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        QuesPagerTitleView titleView = new QuesPagerTitleView(context);
        //设置内边距
        titleView.setPadding(10, 10, 10, 10);
        // 23dp in pixels through the bar's context. On a 3x-density screen this is 69 px per side.
        titleView.setWidth(UIUtil.dip2px(navigationBar.context, 23.0));
        titleView.setHeight(UIUtil.dip2px(navigationBar.context, 23.0));
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(navigationBar.tabTitles.get(index));
        // The size is in sp, so it follows the user's font scale.
        titleView.setTextSize(13);
        //设置字体颜色 普通/选中
        titleView.setNormalColor(Color.BLACK);
        titleView.setSelectedColor(ContextCompat.getColor(navigationBar.context, R.color.photosearch_white));
        //设置背景
        titleView.setSelectedBgRes(R.drawable.photosearch_switch_ques_checked_bg);
        titleView.setNormalBgRes(R.drawable.photosearch_switch_ques_normal_bg);
        // The index is fixed per view. The bar's listener is looked up anew on each click.
        titleView.setOnClickListener(new TabClickListener(this, index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null means the navigator draws no indicator. Selection shows only through text
        // color and background.
        return null;
    }
}
