/*
 * Builds the tab bar for QuesDetailFragment from its titles list. Each entry gets a scaled title
 * view and a TabClickListener carrying its index, and an image indicator runs under the tabs.
 */
package app.photosearch.quesdetail;

import android.content.Context;
import android.graphics.Color;

import com.callalio.hzhomework.photosearch.view.ImagePagerIndicator;
import com.callalio.hzhomework.photosearch.view.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 题目详情各部分的tab适配器
 */
class TabAdapter extends CommonNavigatorAdapter {
    final QuesDetailFragment fragment;

    TabAdapter(QuesDetailFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Gives 0 when titles is null; otherwise the number of titles, which is 3 after
        // getBasicData.
        return fragment.titles == null ? 0 : fragment.titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        ImagePagerIndicator indicator = new ImagePagerIndicator(context);
        // Offsets the indicator by 33 dp, converted to pixels for this context.
        indicator.setYOffset(UIUtil.dip2px(context, 33.0));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        // Unselected titles shrink to 90 percent of their size.
        simplePagerTitleView.setMinScale(0.9f);
        simplePagerTitleView.setText(fragment.titles.get(position));
        simplePagerTitleView.setTextSize(15);
        // The normal and selected colors are the same, so a selection shows only through scale and
        // the indicator.
        simplePagerTitleView.setNormalColor(Color.parseColor("#2C2C2C"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#2C2C2C"));
        // Each listener is bound to this adapter and the final position of its tab.
        simplePagerTitleView.setOnClickListener(new TabClickListener(this, position));
        return simplePagerTitleView;
    }
}
