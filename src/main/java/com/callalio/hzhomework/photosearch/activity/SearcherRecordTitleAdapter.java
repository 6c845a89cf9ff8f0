/*
 * Builds the tab strip above SearcherRecordActivity's subject pager: one scaling title per subject
 * showing its name, plus an image indicator. Each title gets its own
 * SearcherRecordTabClickListener bound to its position, so clicks are routed back to the
 * activity's pager. The count reads the activity's subject list on every call, so the strip
 * follows that list whenever the navigator rebuilds.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.content.Context;
import android.graphics.Color;

import com.callalio.hzhomework.photosearch.view.ImagePagerIndicator;
import com.callalio.hzhomework.photosearch.view.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

class SearcherRecordTitleAdapter extends CommonNavigatorAdapter {
    final SearcherRecordActivity activity;

    SearcherRecordTitleAdapter(SearcherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null subject list counts as zero tabs, so no title view is requested for it.
        return activity.subjects == null ? 0 : activity.subjects.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        ImagePagerIndicator indicator = new ImagePagerIndicator(context);
        // Sets the indicator's Y offset to UIUtil.dip2px(context, 33).
        indicator.setYOffset(UIUtil.dip2px(context, 33));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setMinScale(0.9f);
        // Reads the subject at this position directly, so position must be below the count
        // reported above.
        colorTransitionPagerTitleView.setText(activity.subjects.get(position).getSubjectName());
        colorTransitionPagerTitleView.setTextSize(15);
        // The normal and selected colours are the same, so colour never marks which tab is
        // selected.
        colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#2C2C2C"));
        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#2C2C2C"));
        // Each title gets a new listener carrying its own position rather than sharing one
        // listener.
        colorTransitionPagerTitleView.setOnClickListener(new SearcherRecordTabClickListener(
                SearcherRecordTitleAdapter.this, position));
        return colorTransitionPagerTitleView;
    }
}
