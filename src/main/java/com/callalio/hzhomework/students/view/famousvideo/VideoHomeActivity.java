/*
 * Hosts the famous-teacher video screen: a tab strip over a pager of four channel fragments, plus
 * an image banner card. onCreate runs initData, initViews and loadData in that order. That order
 * sets mContext and every view field before the two network requests start. checkUserPermission
 * decides whether the banner card is shown and records the result in SharedPrefs under
 * VIP_PERMISSION. getBanners fills the banner and keeps the sorted list that OnBannerClick indexes
 * into, while back and search taps go through onClick.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.BaseFragmentPagerAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.GetBannersResult;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.presenter.ActivationListener;
import com.callalio.hzhomework.students.famousvideo.api.CommonApi;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.BannerGlideLoader;
import com.callalio.hzhomework.students.view.order.H5WebActivity;
import com.callalio.hzhomework.students.view.writingpad.WritingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class VideoHomeActivity extends BaseFragActivity implements ActivationListener, View.OnClickListener, OnBannerListener {

    /**
     * Tab titles, in the same order as the fragments added in setViewPagerContent; mDataList
     * copies them so the indicator adapter reads titles whose index matches the pager page.
     */
    private static String[] CHANNELS = new String[]{"推荐", "精品课", "微课", "部编课"};
    private List<String> mDataList = new ArrayList<>(Arrays.asList(CHANNELS));
    private Context mContext;
    /**
     * Banner entries after sorting; null until getBanners succeeds, which OnBannerClick checks
     * before indexing.
     */
    private List<GetBannersResult.DataBean> mBannerList;
    private MagicIndicator miVideoType;
    private ViewPager vpVideoType;
    private Banner paperListBanner;
    private CardView cvBanner;

    /**
     * 查询用户权限
     */
    private void checkUserPermission() {
        // Resets the stored flag first, so an earlier true is not read while this request is in
        // flight, or kept if the request fails or returns no data.
        SharedPrefs.putBoolean("VIP_PERMISSION", false);
        final Map<String, String> params = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", timestamp);
        // The sign is computed from the map holding only the timestamp, then added, so it is not
        // part of its own input.
        String sign = SignUtil.generateSign(params);
        params.put("sign", sign);

        PermissionApi permissionApi = RetrofitClient.getInstance().create(PermissionApi.class);
        permissionApi.getPermissionByUser(params)
                .enqueue(new BaseCallback<GetPermissionResult>() {

                    @Override
                    public void onSuccess(GetPermissionResult result) {
                        // With no result or no data the card keeps its current visibility and the
                        // stored flag stays false.
                        if (result == null || result.getData() == null) {
                            return;
                        }


                        // Permission is granted when any entry has product type 2 and flag "1",
                        // and the loop stops at the first match; entries (type 1, "1") and (type
                        // 2, "1") give true, while (type 2, "0") alone or (type 2, null) gives
                        // false.
                        boolean hasPermission = false;
                        for (GetPermissionResult.DataBean dataBean : result.getData()) {
                            if (dataBean.getProductType() == 2) {
                                if (dataBean.getFlag() != null && dataBean.getFlag().equals("1")) {
                                    hasPermission = true;
                                    break;
                                }
                            }
                        }

                        // The banner card is hidden for users with the permission and on
                        // writing-pad devices, and shown otherwise.
                        if (hasPermission || WritingUtils.isWritingPad()) {
                            cvBanner.setVisibility(View.GONE);
                        } else {
                            cvBanner.setVisibility(View.VISIBLE);
                        }

                        // Replaces the false written at the start with the computed value.
                        SharedPrefs.putBoolean("VIP_PERMISSION", hasPermission);
                    }
                });
    }

    private void getBanners() {
        SharedPrefs.putBoolean("VIP_PERMISSION", false);
        final Map<String, String> params = new HashMap<>();
        params.put("bannertype", "V00001");
        String sign = SignUtil.generateSign(params);
        params.put("sign", sign);

        CommonApi commonApi = RetrofitClient.getInstance().create(CommonApi.class);
        commonApi.getBannersByType(params)
                .enqueue(new BaseCallback<GetBannersResult>() {
                    @Override
                    public void onSuccess(GetBannersResult result) {
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        mBannerList = result.getData();
                        // Sorted in place by the data bean's own ordering before being handed to
                        // the banner, so the page position passed to OnBannerClick matches the
                        // index in mBannerList.
                        Collections.sort(mBannerList);
                        // The click listener is this activity, so taps on a banner page arrive at
                        // OnBannerClick.
                        paperListBanner.setImageLoader(new BannerGlideLoader()).setImages(mBannerList).setOnBannerListener(VideoHomeActivity.this).start();

                    }
                });
    }


    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mDataList is set at construction and never nulled here, so this returns the four
                // channel titles' count.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The white underline spans the title's content width and is offset 5 dp.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.WHITE);
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 5.0));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(14.0f);
                // Normal and selected colours are both white, so the selected tab is marked only
                // by the underline.
                colorTransitionPagerTitleView.setNormalColor(Color.WHITE);
                colorTransitionPagerTitleView.setSelectedColor(Color.WHITE);
                // Tapping a title switches the pager page; the binding below carries the pager's
                // scroll back to the indicator.
                colorTransitionPagerTitleView.setOnClickListener(view -> vpVideoType.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }
        });
        miVideoType.setNavigator(commonNavigator);
        // Syncs indicator and pager in both directions; it needs vpVideoType, which initViews
        // assigns before calling setViewPagerContent.
        ViewPagerHelper.bind(miVideoType, vpVideoType);
    }

    public static void jumpToMe(Context context) {
        Intent intent = new Intent(context, VideoHomeActivity.class);
        context.startActivity(intent);
    }

    private void setViewPagerContent() {
        List<BaseFragment> fragments = new ArrayList<>();
        // The fragment order must match CHANNELS, since the title at index i selects page i.
        fragments.add(RecommendFragment.newInstance());
        fragments.add(JingPinFragment.newInstance());
        fragments.add(MicroFragment.newInstance());
        fragments.add(BuBianFragment.newInstance());
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);

        vpVideoType.setAdapter(adapter);

        // Called after the adapter is set, so the indicator is bound to a pager that already has
        // its pages.
        initMagicIndicator();
    }

    @Override
    public void OnBannerClick(int position) {
        if (mBannerList == null || mBannerList.isEmpty()) {
            return;
        }
        // position is used as an index into the sorted list; the guard above covers a click
        // arriving before getBanners has succeeded.
        String url = mBannerList.get(position).getUrlPath();
        H5WebActivity.jumpToMe(mContext, url, getString(R.string.vip_detail));
    }

    public void initData() {
        // mContext is used to launch H5WebActivity and the search screen.
        mContext = this;
    }

    public void initViews() {
        LinearLayout mLlBack = findViewById(R.id.ll_back);
        mLlBack.setOnClickListener(this);
        ImageButton mIbSearch = findViewById(R.id.ib_search);
        mIbSearch.setOnClickListener(this);
        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.famous_teacher));

        miVideoType = findViewById(R.id.mi_video_type);
        miVideoType.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        cvBanner = findViewById(R.id.cv_banner);

        vpVideoType = findViewById(R.id.vp_video_type);
        // Needs both miVideoType and vpVideoType, which are assigned above.
        setViewPagerContent();

        // Found after the pager setup; it is only used in the banner request's callback, which
        // cannot run before loadData starts the request.
        paperListBanner = findViewById(R.id.paper_list_banner);
    }

    public void loadData() {
        // The two requests are independent and their callbacks may arrive in either order.
        checkUserPermission();
        getBanners();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ib_search:
                VideosSearchActivity.jumptoMe(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_video);
        initData();
        initViews();
        loadData();
    }
}
