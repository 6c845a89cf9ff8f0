/*
 * Screen that shows radio categories as swipeable tabs. onCreate binds the title bar, pager and
 * tab layout, then loadData queues a RadioInfoRequest whose success is handled by
 * IntimateRadioListener and whose failure goes to RadioDataErrorListener. showSortList parses the
 * category JSON into tab titles and one fragment per category, then wires the adapter, tab strip
 * and pager. When fromServer is 1, the raw JSON is also written to disk by SaveRadioSortThread.
 * The search icon opens GlobalSearchAty.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.data.audio.entity.AudioSortItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.ui.audio.fragment.AudioFragment;
import com.callalio.gkbb.ui.audio.fragment.AudioRecommendFrag;
import com.callalio.gkbb.utils.ToastUtil;
import com.callalio.gkbb.view.slideivew.InterceptLayoutViewPager;
import com.callalio.gkbb.view.slideivew.SlidingTabLayout;
import com.callalio.gkbb.view.slideivew.TabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntimateRadioAty extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private TextView titleView;
    private ImageView moreIcon;
    private InterceptLayoutViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TabStrip tabStrip;
    private final String latestSort = "latest";
    private final String studySort = "study";
    private final String releaseSort = "release";
    private final String otherSort = "other";
    /**
     * Tab titles in category order; the adapter reads page titles from this list by position, so
     * it must stay aligned with mFragments.
     */
    private List<String> tabTitles = new ArrayList<String>();
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private RadioPagerAdapter pagerAdapter;

    /**
     * Sets the search icon and the tab bar background to the day-theme resources.
     */
    private void applyTheme() {
        moreIcon.setImageResource(DrawableIds.search_home_day);
        tabLayout.setBackgroundColor(getResources().getColor(ColorResourceIds.bgcolor_4));
    }

    /**
     * Queues the category request on the shared Volley queue; both listeners hold this activity.
     */
    private void loadData() {
        RadioInfoRequest request = new RadioInfoRequest(this, Request.Method.POST,
                AppConfig.audioSortInfoUrl, new IntimateRadioListener(this), new RadioDataErrorListener(this));
        AudioApplication.requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's more icon uses this activity as its click listener; it opens global
        // search with the extra key seachType set to "4".
        if (v.getId() == ResourceIds.iv_more) {
            Intent intent = new Intent(this, GlobalSearchAty.class);
            intent.putExtra("seachType", "4");
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.radio_intimate_aty);
        // The title and more icon sit inside the included title bar, so they are looked up on that
        // view.
        View titleView = findViewById(ResourceIds.titlebar_include);
        this.titleView = (TextView) titleView.findViewById(ResourceIds.tv_title);
        this.moreIcon = titleView.findViewById(ResourceIds.iv_more);
        viewPager = findViewById(ResourceIds.intimate_vp_pager);
        tabLayout = findViewById(ResourceIds.intimate_stl_tabs);
        applyTheme();
        // The adapter is created here, but it is set on the pager only after categories arrive in
        // showSortList.
        pagerAdapter = new RadioPagerAdapter(getSupportFragmentManager());
        moreIcon.setOnClickListener(this);
        this.titleView.setText("学姐电台");
        viewPager.setFragmentCanSlide(true);
        loadData();
    }

    final void showSortList(String result, int fromServer) {
        // A null or empty result leaves the screen without tabs.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray array = new JSONArray(result);
                List<AudioSortItem> list = new ArrayList<AudioSortItem>();
                for (int i = 0; i < array.length(); i++) {
                    AudioSortItem sortItem = new AudioSortItem();
                    JSONObject json = array.getJSONObject(i);
                    sortItem.setSortId(json.optString("audioSortID"));
                    sortItem.setName(json.optString("name"));
                    tabTitles.add(sortItem.getName());
                    list.add(sortItem);
                    // The first category is always shown by an AudioFragment for the "latest"
                    // sort, whatever its id; each later one uses AudioRecommendFrag keyed by its
                    // audioSortID. Three categories therefore give one AudioFragment followed by
                    // two AudioRecommendFrag pages.
                    if (i == 0) {
                        mFragments.add(AudioFragment.newInstance("latest", ""));
                    } else {
                        mFragments.add(AudioRecommendFrag.newInstance(sortItem.getSortId()));
                    }
                }
            } catch (JSONException e) {
                // A parse failure shows a toast and returns before the pager and tabs are wired.
                e.printStackTrace();
                ToastUtil.showToast("获取分类数据失败~");
                return;
            }
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setIsShowRedPoint(true);
            tabLayout.setCustomTabView(LayoutRes.tab_indicator_redpoint, android.R.id.text1);
            tabLayout.setSelectedIndicatorColors(getResources().getColor(ColorResourceIds.jqzy_main_color));
            tabStrip = tabLayout.getTabStrip();
            tabStrip.setPaddingMargin(8);
            tabLayout.setDistributeEvenly(true);
            tabLayout.setFillViewport(true);
            tabLayout.setOnPageChangeListener(this);
            tabLayout.setViewPager(viewPager);
            pagerAdapter.setFragments(mFragments);
            // Keeps every page besides the current one alive: 5 categories give a limit of 4, so
            // swiping never destroys a page. One category gives 0, which ViewPager raises to its
            // minimum of 1.
            viewPager.setOffscreenPageLimit(mFragments.size() - 1);
            tabLayout.populateTabStrip();
            viewPager.setCurrentItem(0);
            // Only fromServer 1 writes the raw JSON to disk on a background thread; any other
            // value skips the write.
            if (fromServer == 1) {
                new SaveRadioSortThread(this, result).start();
            }
        }
    }

    /**
     * Pager adapter over its own copy of the fragment list; page titles come from the enclosing
     * activity's tabTitles.
     */
    protected class RadioPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        /**
         * Copies the references, so later changes to mFragments reach the pager only when
         * setFragments is called again.
         */
        void setFragments(List<Fragment> fragments) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            notifyDataSetChanged();
        }

        public CharSequence getTabTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }

        private RadioPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returning POSITION_NONE for every page makes ViewPager treat each current page as
         * changed, so notifyDataSetChanged removes and re-adds them all.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * These page callbacks are registered through the tab layout but do nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
