/*
 * Supplies the tab strip of QuesFragment: one title per entry of the fragment's titles list, an
 * image indicator and, for each title, a click listener holding that title's index.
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

class QuesAnswerTabAdapter extends CommonNavigatorAdapter {

    final QuesFragment fragment;

    QuesAnswerTabAdapter(QuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The list is read on each call, so a null list gives no tabs rather than an error.
        return fragment.titles == null ? 0 : fragment.titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        ImagePagerIndicator indicator = new ImagePagerIndicator(context);
        // The indicator is shifted 33dp down, converted to pixels for the current screen.
        indicator.setYOffset(UIUtil.dip2px(context, 33.0));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int i) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        titleView.setMinScale(0.9f);
        titleView.setText(fragment.titles.get(i));
        titleView.setTextSize(15f);
        // Normal and selected colours are the same, so a tab's colour does not change with
        // selection.
        titleView.setNormalColor(Color.parseColor("#2C2C2C"));
        titleView.setSelectedColor(Color.parseColor("#2C2C2C"));
        titleView.setOnClickListener(new QuesAnswerTabClickListener(this, i));
        return titleView;
    }
}
