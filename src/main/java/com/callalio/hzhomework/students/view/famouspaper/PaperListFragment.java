/*
 * Shows a paged, pull-to-refresh list of papers filtered by the values passed to newInstance, with
 * a banner header and, for type 0, a paper-count header above it. onCreate copies the arguments
 * into fields, and onCreateView builds the views and asks for page 1. Refresh and load-more change
 * pageIndex and call getMultiPaperList, which fills mMultiPaperList, the same list the adapter
 * displays. Tapping a row stores that row in paperDataBean, asks the server for its submit status,
 * and opens one of three paper screens. Type 0 loads its banners from the server and they open a
 * web page when tapped; other types show one local image.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.PaperListAdapter;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.GetBannersResult;
import com.callalio.hzhomework.students.bean.GetMultiPaperListResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.famousvideo.api.CommonApi;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.tools.BannerGlideLoader;
import com.callalio.hzhomework.students.tools.ResourceBannerImageLoader;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ResourceUtils;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.order.H5WebActivity;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Receives banner clicks itself, so both banner setups pass this as their listener.
 */
public class PaperListFragment
        extends Fragment
        implements OnBannerListener {

    /**
     * Bundle keys shared by newInstance and getBasicData; a key missing from the bundle reads back
     * as 0, or null for AREA_ID.
     */
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String SCHOOL_SYSTEM = "SCHOOL_SYSTEM";
    public static final String PAPER_TYPE_ID = "PAPER_TYPE_ID";
    public static final String PAPER_LEVEL_ID = "PAPER_LEVEL_ID";
    public static final String PAPER_YEAR = "PAPER_YEAR";
    public static final String GRADE_ID = "GRADE_ID";
    public static final String AREA_ID = "AREA_ID";
    public static final String ALL_PAPER_COUNT = "ALL_PAPER_COUNT";
    public static final String TODAY_PAPER_COUNT = "TODAY_PAPER_COUNT";

    /**
     * Set in onAttach and used by the network callbacks, toasts and adapter.
     */
    private Context mContext;
    private int subjectId = 0;
    private int schoolSystem = 0;
    private int typeId = 0;
    /**
     * Filled from PAPER_LEVEL_ID and sent to the server as the "isfree" parameter.
     */
    private int mIsFree = 0;
    /**
     * Page to request next, counting from 1. Load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int pageIndex = 1;
    private int allPaperCount = 0;
    private int todayPaperCount = 0;
    private final int PAGE_SIZE = 20;
    private PaperListAdapter mAdapter;
    /**
     * One list instance is owned here and handed to the adapter. Requests clear or extend it in
     * place, so the adapter always reads the current contents.
     */
    private List<GetMultiPaperListResult.DataBean> mMultiPaperList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvMultiPaperList;
    private int mPaperYear;
    private String mAreaId;
    private int mGradeId;
    /**
     * Row tapped most recently. The submit-status callback and the collect-status observer read it
     * after the request returns.
     */
    private GetMultiPaperListResult.DataBean paperDataBean;
    private int nowStatus;
    private LinearLayout llLoading;
    private List<GetBannersResult.DataBean> mBannerList;
    private Banner paperListBanner;
    /**
     * Width-to-height ratio for the banner. For example, a 1000 px wide banner gets (int)(1000 /
     * 2.5) = 400 px of height.
     */
    private final float BANNER_SCALE = 2.5f;

    /**
     * The fragment must be built here, or with an equivalent bundle, because getBasicData calls
     * getArguments() without a null check.
     */
    public static PaperListFragment newInstance(int subjectId, int schoolSystem, int paperTypeId, int paperLevelId, int paperYear, int gradeId, int allPaperCount, int todayPaperCount, String areaId) {
        Bundle bundle = new Bundle();
        bundle.putInt(SUBJECT_ID, subjectId);
        bundle.putInt(SCHOOL_SYSTEM, schoolSystem);
        bundle.putInt(PAPER_TYPE_ID, paperTypeId);
        bundle.putInt(PAPER_LEVEL_ID, paperLevelId);
        bundle.putInt(PAPER_YEAR, paperYear);
        bundle.putInt(GRADE_ID, gradeId);
        bundle.putInt(ALL_PAPER_COUNT, allPaperCount);
        bundle.putSerializable(TODAY_PAPER_COUNT, todayPaperCount);
        bundle.putString(AREA_ID, areaId);
        PaperListFragment fragment = new PaperListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBasicData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied against
        // the container.
        View view = inflater.inflate(R.layout.fragment_sim_mul_paper_list, null);
        findViewsAndSetListener(view);
        // Loads the first page as a clearing load. pageIndex is already 1 from getBasicData.
        getMultiPaperList(true);

        return view;
    }

    private void findViewsAndSetListener(View view) {
        llLoading = view.findViewById(R.id.ll_loading);
        refreshLayout = view.findViewById(R.id.smart_refresh_layout_multi);
        // Load-more advances the page and appends to the list. Refresh goes back to page 1 and
        // replaces the list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getMultiPaperList(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getMultiPaperList(true);
            }
        });

        rvMultiPaperList = view.findViewById(R.id.rv_multi_paper_list);
        rvMultiPaperList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PaperListAdapter(mContext, mMultiPaperList);
        mAdapter.setHeaderAndEmpty(true);
        // Ignores rapid repeat taps. The row is stored before the network check, then its submit
        // status is requested to pick which screen to open.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (ClickGuard.isRapidClick()) {
                return;
            }

            paperDataBean = mMultiPaperList.get(position);
            if (!CommonUtil.isNetworkConnected(mContext)) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.message_network_unavailable), Toast.LENGTH_SHORT);
                return;
            }

            getPaperSubmitStatus();
        });
        // Headers are attached before setAdapter, so the count and banner views are already in
        // place for the first layout.
        setRecyclerViewHeader();
        rvMultiPaperList.setAdapter(mAdapter);

        // Scoped to this fragment and observed with the view's lifecycle. A non-null, true result
        // opens the analysis screen for the stored row.
        FamousPaperViewModel paperViewModel = new ViewModelProvider(this).get(FamousPaperViewModel.class);
        paperViewModel.getCollectStatus().observe(getViewLifecycleOwner(), bean -> {
            if (bean == null || !bean.isData()) {
                ToastUtil.showToast(mContext, getString(R.string.message_connection_error));
                return;
            }

            PaperAnalysisActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(),
                    paperDataBean.isIsCllect(), nowStatus, 0, paperDataBean.getTypeId());
        });
    }

    /**
     * With isClear true, the list is replaced by the response. With false, the response is
     * appended. Every query field goes into the signed URL, including a null area id if none was
     * passed.
     */
    private void getMultiPaperList(boolean isClear) {
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("subjectid", String.valueOf(subjectId));
        params.put("schoolsystem", String.valueOf(schoolSystem));
        params.put("gradeid", String.valueOf(mGradeId));
        params.put("paperyear", String.valueOf(mPaperYear));
        params.put("areaid", mAreaId);
        params.put("typeid", String.valueOf(typeId));
        params.put("isfree", String.valueOf(mIsFree));
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.synthesisPaperListUrl, params, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Runs before parsing, so the loading and refresh indicators stop even when the
                // response can't be parsed.
                finishRefresh();
                GetMultiPaperListResult result = JsonUtil.parseJsonObject(response, GetMultiPaperListResult.class);
                if (result == null) {
                    ErrorToastHelper.showErrorToast(mContext, response, getString(R.string.message_connection_error));
                    // Undoes the increment from onLoadMore so the same page is asked for again.
                    // For example, if page 3 fails, pageIndex goes back to 2 and the next
                    // load-more requests 3 again.
                    if (!isClear) {
                        pageIndex--;
                    }
                } else if (result.getData() != null) {
                    // Clearing happens only after a successful parse, so a failed refresh leaves
                    // the old rows on screen.
                    if (isClear) {
                        mMultiPaperList.clear();
                    }

                    mMultiPaperList.addAll(result.getData());
                    if (mMultiPaperList == null || mMultiPaperList.isEmpty()) {
                        mAdapter.setEmptyView(R.layout.view_no_data, (ViewGroup) rvMultiPaperList.getParent());
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                finishRefresh();
                // A failed refresh leaves pageIndex at 1. A failed load-more rolls it back, as in
                // onSuccess.
                if (!isClear) {
                    pageIndex--;
                }
            }
        }, "GET_SYNTHESIS_PAPER_LIST_REQUEST");
    }

    /**
     * For type 0 the count view goes in first and the banner is added after it. For other types
     * the banner is the only header.
     */
    private void setRecyclerViewHeader() {
        if (typeId == 0) {
            mAdapter.setHeaderView(getPaperCountView());
        }
        if (mAdapter.getHeaderLayoutCount() > 0) {
            mAdapter.addHeaderView(getBannerView());
        } else {
            mAdapter.setHeaderView(getBannerView());
        }
    }

    private View getBannerView() {
        View bannerView = getLayoutInflater().inflate(R.layout.view_paper_list_banner, (ViewGroup) rvMultiPaperList.getParent(), false);

        paperListBanner = bannerView.findViewById(R.id.paper_list_banner);
        // Hidden but still built when banners are disabled, so the setup and loading below still
        // run.
        paperListBanner.setVisibility(ResourceUtils.isBannerEnabled() ? View.VISIBLE : View.GONE);
        paperListBanner.setDelayTime(6000);
        // Once the width is known, size the banner height by the fixed aspect ratio.
        paperListBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Uses the measured width, which is 0 before the first layout pass; that is why
                // this waits for a global layout.
                paperListBanner.setLayoutParams(new LinearLayout.LayoutParams(paperListBanner.getWidth(), (int) (paperListBanner.getWidth() / BANNER_SCALE)));

                // The listener is removed after its first run, so changing the layout params does
                // not trigger it again on later passes. removeOnGlobalLayoutListener needs API 16,
                // and older devices use the older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    paperListBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    paperListBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Only type 0 fetches remote banners. Other types pick a built-in image, and mBannerList
        // stays null for them.
        if (typeId == 0) {
            getBanners();
        } else {
            showOtherChannelBanner();
        }
        return bannerView;
    }

    /**
     * The signature is computed before the "sign" entry is added, so it covers only the
     * banner-type entry.
     */
    private void getBanners() {
        Map<String, String> params = new HashMap<>();
        params.put("bannertype", "P10000");
        params.put("sign", SignUtil.generateSign(params));
        RetrofitClient.getInstance().create(CommonApi.class).getBannersByType(params).enqueue(new BaseCallback<GetBannersResult>() {
            @Override
            public void onSuccess(GetBannersResult result) {
                // A missing result or data leaves the banner without images and never starts it.
                if (result == null || result.getData() == null) {
                    return;
                }

                mBannerList = result.getData();
                showNewestBanner();
            }
        });
    }

    /**
     * Chooses exactly one drawable per type, and several types share an image. For example, typeId
     * 10 shows img_gk_sprint, and any unlisted type shows ic_default_banner.
     */
    private void showOtherChannelBanner() {
        List<Integer> bannerList = new ArrayList<>();
        if (typeId == 3) {
            bannerList.add(R.drawable.img_daily_recommend);
        } else if (typeId == 4) {
            bannerList.add(R.drawable.img_current_recommend);
        } else if (typeId == 5) {
            bannerList.add(R.drawable.img_multi_select);
        } else if (typeId == 6) {
            bannerList.add(R.drawable.img_monthly_novel);
        } else if (typeId == 9 || typeId == 10 || typeId == 11) {
            bannerList.add(R.drawable.img_gk_sprint);
        } else if (typeId == 12 || typeId == 13) {
            bannerList.add(R.drawable.img_next_recommend);
        } else {
            bannerList.add(R.drawable.ic_default_banner);
        }

        paperListBanner.setImageLoader(new ResourceBannerImageLoader()).setImages(bannerList).setOnBannerListener(this).start();
    }

    private void showNewestBanner() {
        // Sorts in place with the elements' own ordering. Because that same list is then given to
        // the banner, a click position indexes the list correctly in OnBannerClick.
        Collections.sort(mBannerList);
        paperListBanner.setImageLoader(new BannerGlideLoader()).setImages(mBannerList).setOnBannerListener(this).start();
    }

    private View getPaperCountView() {
        View paperCountView = getLayoutInflater().inflate(R.layout.view_paper_count, (ViewGroup) rvMultiPaperList.getParent(), false);
        ((TextView) paperCountView.findViewById(R.id.tv_today_upload)).setText(String.valueOf(todayPaperCount));
        ((TextView) paperCountView.findViewById(R.id.tv_all_count)).setText(getString(R.string.all_paper_count, allPaperCount));

        return paperCountView;
    }

    /**
     * Resets paging and copies every argument into a field. Bundle.getInt returns 0 for an absent
     * key.
     */
    private void getBasicData() {
        pageIndex = 1;
        subjectId = getArguments().getInt(SUBJECT_ID);
        schoolSystem = getArguments().getInt(SCHOOL_SYSTEM);
        typeId = getArguments().getInt(PAPER_TYPE_ID);
        mIsFree = getArguments().getInt(PAPER_LEVEL_ID);
        mPaperYear = getArguments().getInt(PAPER_YEAR);
        mGradeId = getArguments().getInt(GRADE_ID);
        allPaperCount = getArguments().getInt(ALL_PAPER_COUNT);
        todayPaperCount = getArguments().getInt(TODAY_PAPER_COUNT);
        mAreaId = getArguments().getString(AREA_ID);
    }

    /**
     * Hides the first-load spinner, shows the list, and ends whichever of refresh or load-more is
     * running. Calling both is harmless when only one is active.
     */
    private void finishRefresh() {
        llLoading.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void OnBannerClick(int position) {
        // Only remote banners, shown for type 0, can be clicked. Local images and an empty or
        // missing list do nothing.
        if (typeId != 0 || mBannerList == null || mBannerList.isEmpty()) {
            return;
        }

        String urlPath = mBannerList.get(position).getUrlPath();
        H5WebActivity.jumpToMe(mContext, urlPath, getString(R.string.famous_column));
    }

    /**
     * Signs the paper id together with the current time; the sign entry is added last so it does
     * not cover itself.
     */
    private void getPaperSubmitStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("orginalpaperid", String.valueOf(paperDataBean.getOrginalPaperId()));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", SignUtil.generateSign(params));
        RetrofitClient.getInstance().create(FamousPaperApi.class).getPaperSubmitStatus(params).enqueue(new BaseCallback<IntDataBean>() {
            @Override
            public void onSuccess(IntDataBean bean) {
                if (bean == null) {
                    ToastUtil.showToast(mContext, getString(R.string.message_connection_error));
                    return;
                }

                int status = bean.getData();
                // Status 0 opens the analysis screen, status 1 opens the finished answer sheet,
                // and any other value opens the question screen. A null reply shows an error toast
                // and opens nothing.
                if (status == 0) {
                    PaperAnalysisActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(),
                            paperDataBean.isIsCllect(), status, 0, paperDataBean.getTypeId());
                } else if (status == 1) {
                    FinishedPaperSheetActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(),
                            paperDataBean.isIsCllect(), paperDataBean.getTypeId());
                } else {
                    PaperQuesActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(),
                            0, paperDataBean.isIsCllect(), paperDataBean.getTypeId());
                }
            }
        });
    }
}
