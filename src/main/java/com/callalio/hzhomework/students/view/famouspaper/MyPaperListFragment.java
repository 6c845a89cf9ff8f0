/*
 * Shows one page at a time of the user's papers, filtered by course, state, paper type and time
 * range, and opens a paper screen chosen by the paper's submit status when an item is tapped. The
 * arguments supply the subject, school stage and state in onCreate. onCreateView then builds the
 * views, looks up courseId in the local course table and requests page 1. Pull-to-refresh reloads
 * page 1 and replaces the list, load-more appends the next page, and FilterState events from
 * EventBus change a filter and reload from page 1. The tapped item is kept in paperDataBean for
 * the asynchronous status and collect-status callbacks.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.callalio.hzhomewok.basemodule.bean.CourseBean;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.GetMultiPaperListResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.db.CourseDao;
import com.callalio.hzhomework.students.event.FilterState;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.gallery.filter.PaperListAdapter;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按科目和状态显示的试卷列表
 */
public class MyPaperListFragment extends Fragment{

    /**
     * Bundle keys written by newInstance and read back by getBasicData.
     */
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String SCHOOL_STAGE = "SCHOOL_STAGE";
    public static final String STATE = "STATE";
    /**
     * Values for the STATE argument; the chosen one is sent as the "state" query parameter and
     * passed to the adapter.
     */
    public static final int STATE_NOT_FINISH = 1;
    public static final int STATE_ALREADY_FINISHED = 2;
    public static final int STATE_MY_COLLECTION = 3;

    private LinearLayout llLoading;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvMyPaperList;
    private Context mContext;
    private int subjectId = 0;
    private int state = 0;
    private int nowStatus;
    /**
     * One-based page number: load-more raises it before requesting, while refresh and every filter
     * change reset it to 1.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 20;
    private PaperListAdapter mAdapter;
    /**
     * Filter values sent with every list request; the time range stays at the string "0" until a
     * time filter event replaces it.
     */
    private int paperTypeId = 0;
    private String stime = "0";
    private String etime = "0";
    /**
     * The same list object is handed to the adapter, so code here edits it in place and then calls
     * notifyDataSetChanged rather than assigning a new list.
     */
    private List<GetMultiPaperListResult.DataBean> mMultiPaperList = new ArrayList<>();
    /**
     * Item from the most recent accepted tap; each tap overwrites it, and the callbacks read it
     * later.
     */
    private GetMultiPaperListResult.DataBean paperDataBean;
    private String mSchoolStage = "SENIOR_MIDDLE";
    /**
     * Stays 0 until getCourseId finds a course for the current subject and school stage.
     */
    private int courseId = 0;
    private FamousPaperViewModel famousPaperViewModel;

    /**
     * Packs the values into the argument Bundle, which the framework keeps when it recreates the
     * fragment; getBasicData reads them back.
     */
    public static MyPaperListFragment newInstance(int subjectId, String schoolStage,
                                                      int state) {
        Bundle args = new Bundle();
        args.putInt(SUBJECT_ID, subjectId);
        args.putString(SCHOOL_STAGE,schoolStage);
        args.putInt(STATE, state);
        MyPaperListFragment fragment = new MyPaperListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so filter events reach the
        // fragment for its whole created lifetime.
        EventBus.getDefault().register(this);
        // Must run before onCreateView, because the adapter and the first request both read state
        // from the arguments.
        getBasicData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_select_my_paper, null);
        findViewsAndSetListener(inflate);
        // courseId has to be resolved before the first request, otherwise page 1 would be fetched
        // with course 0.
        initDatas();
        getMultiPaperList(true);
        return inflate;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void findViewsAndSetListener(View inflate) {
        llLoading = inflate.findViewById(R.id.ll_loading);
        refreshLayout = inflate.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request; onError moves it back if the request
                // fails.
                pageIndex = pageIndex + 1;
                getMultiPaperList(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getMultiPaperList(true);
            }
        });

        rvMyPaperList = inflate.findViewById(R.id.rv_my_paper_list);
        rvMyPaperList.setLayoutManager(new LinearLayoutManager(mContext));
        // The state value is passed for two constructor parameters.
        mAdapter = new PaperListAdapter(mContext,state,state,mMultiPaperList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeated taps are dropped, so a burst of taps starts only one status
                // request.
                if (!ClickGuard.isRapidClick()) {
                    // Kept in a field because the status callback runs later and needs the tapped
                    // item.
                    paperDataBean = mMultiPaperList.get(position);
                    getPaperSubmitStatus();
                }
            }
        });
        rvMyPaperList.setAdapter(mAdapter);
        // The ViewModel is scoped to this fragment, and the observer is tied to the view's
        // lifecycle, so it stops when the view is destroyed. A true result opens the analysis
        // screen for the last tapped paper; anything else shows a network error toast.
        famousPaperViewModel = new ViewModelProvider(this).get(FamousPaperViewModel.class);
        famousPaperViewModel.getCollectStatus().observe(getViewLifecycleOwner(), dataBean -> {
            if (dataBean != null && dataBean.isData()) {
                PaperAnalysisActivity.jumpToMe(mContext,paperDataBean.getOrginalPaperId(),
                        paperDataBean.getTitle(),paperDataBean.isIsCllect(),nowStatus,0,paperDataBean.getTypeId());
            } else {
                ToastUtil.showToast(mContext,getString(R.string.net_error));
            }
        });
    }

    /**
     * Hides the loading view, shows the list, and ends both the refresh and load-more indicators,
     * whichever one started the request; called on success and on error.
     */
    private void finishRefresh() {
        llLoading.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 获取基本数据
     */
    private void getBasicData() {
        Bundle arguments = getArguments();
        // Expects the fragment to have been created through newInstance, since the arguments
        // Bundle is read without a null check.
        subjectId = arguments.getInt(SUBJECT_ID);
        mSchoolStage = arguments.getString(SCHOOL_STAGE);
        pageIndex = 1;
        state = arguments.getInt(STATE);
    }

    /**
     * 获取试卷列表
     */
    private void getMultiPaperList(boolean isClear) {
        // Every filter and paging value is sent as a string, for example courseid "0" and pagesize
        // "20" when no course matched.
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("courseid", String.valueOf(courseId));
        params.put("state", String.valueOf(state));
        params.put("papertypeid", String.valueOf(paperTypeId));
        params.put("stime", stime);
        params.put("etime", etime);
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(PAGE_SIZE));

        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.donePaperListUrl, params, null);
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Runs before parsing, so the indicators stop even when the response cannot be
                // parsed.
                finishRefresh();
                GetMultiPaperListResult getMultiPaperListResult = JsonUtil.parseJsonObject(result, GetMultiPaperListResult.class);
                if (getMultiPaperListResult != null) {
                    if (getMultiPaperListResult.getData() != null &&
                            getMultiPaperListResult.getData().size() > 0) {
                        // A refresh replaces the list and load-more appends to it: refreshing page
                        // 1 with 20 items gives 20 rows, and a following page 2 with 5 items gives
                        // 25.
                        if (isClear) {
                            mMultiPaperList.clear();
                        }
                        mMultiPaperList.addAll(getMultiPaperListResult.getData());
                        if (mMultiPaperList == null || mMultiPaperList.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.fragment_empty_layout,
                                    (ViewGroup) rvMyPaperList.getParent());
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (isClear) {
                            mMultiPaperList.clear();
                            if (mMultiPaperList == null || mMultiPaperList.isEmpty()) {
                                mAdapter.setEmptyView(R.layout.fragment_empty_layout,
                                        (ViewGroup) rvMyPaperList.getParent());
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Unparsable responses show a toast based on the raw result, with the network
                    // error text as fallback.
                    ErrorToastHelper.showErrorToast(mContext,result,mContext.getString(R.string.net_error));
                }
            }

            @Override
            public void onError(String message) {
                finishRefresh();
                // Undoes the load-more increment: if fetching page 3 fails, pageIndex drops back
                // to 2, so the next load-more asks for page 3 again.
                if (!isClear && pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                }
            }
        },"GET_DONE_PAPER_LIST_REQUEST");
    }

    private void getPaperSubmitStatus() {
        Map<String, String> params = new HashMap<>();
        // The current time is added so each signed request differs.
        params.put("orginalpaperid", String.valueOf(paperDataBean.getOrginalPaperId()));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The sign is computed before it is added to the map, so it covers only the paper id and
        // the timestamp.
        String paramsSign = SignUtil.generateSign(params);
        params.put("sign",paramsSign);
        FamousPaperApi famousPaperApi = RetrofitClient.getInstance().create(FamousPaperApi.class);
        famousPaperApi.getPaperSubmitStatus(params).enqueue(new BaseCallback<IntDataBean>() {
            @Override
            public void onSuccess(IntDataBean baseBean) {
                if (baseBean != null) {
                    // The status picks the screen: 0 opens the analysis view, 1 opens the finished
                    // answer sheet, and any other value opens the question screen.
                    int dataBool = baseBean.getData();
                    if (dataBool == 0) {
                        PaperAnalysisActivity.jumpToMe(mContext,
                                paperDataBean.getOrginalPaperId(),
                                paperDataBean.getTitle(),
                                paperDataBean.isIsCllect(),
                                dataBool,0,paperDataBean.getTypeId());
                    } else if (dataBool == 1) {
                        FinishedPaperSheetActivity.jumpToMe(mContext,paperDataBean.getOrginalPaperId(),
                                paperDataBean.getTitle(),paperDataBean.isIsCllect(),paperDataBean.getTypeId());
                    }else {
                        PaperQuesActivity.jumpToMe(mContext,paperDataBean.getOrginalPaperId(),
                                paperDataBean.getTitle(),0,
                                paperDataBean.isIsCllect(),paperDataBean.getTypeId());
                    }
                } else {
                    // A null body leaves the user on the list with a network error toast.
                    ToastUtil.showToast(mContext,getString(R.string.net_error));
                }
            }
        });
    }

    /**
     * 数据初始化
     */
    private void initDatas() {
        getCourseId();
    }

    /**
     * 根据科目和学段获取课程Id
     */
    private void getCourseId() {
        // Looks up the local course table by subject id and school stage.
        CourseDao courseDao = new CourseDao(mContext);
        CourseBean course = courseDao.findCourse(subjectId,mSchoolStage);
        // If no course matches the subject and school stage, courseId is reset to 0, its value
        // on first load.
        courseId = 0;
        if (course != null) {
            courseId = course.getCoursesId();
        }
    }

    /**
     * 接收筛选条件变化
     */
    public void onEvent(FilterState filterState) {
        // Filter type 0 changes the subject, type 1 the paper type, and type 2 the time range; any
        // other type is ignored. Each handled type resets to page 1 and reloads with the list
        // cleared.
        switch (filterState.getFilterData().getFilterType()) {
            case 0://科目
                pageIndex = 1;
                // For a subject change the event keyword is used as the school stage, and the
                // paper type is reset to 0. courseId is looked up again before the request so the
                // new subject takes effect.
                mSchoolStage = filterState.getKeyword();
                subjectId = filterState.getFilterData().getFilterId();
                paperTypeId = 0;
                getCourseId();
                getMultiPaperList(true);
                break;
            case 1://试卷类型
                pageIndex = 1;
                paperTypeId = filterState.getFilterData().getFilterId();
                getMultiPaperList(true);
                break;
            case 2://时间范围
                pageIndex = 1;
                // The begin and end values are stored as given and sent unchanged as stime and
                // etime.
                stime = filterState.getFilterData().getFilterDateBegin();
                etime = filterState.getFilterData().getFilterDateEnd();
                getMultiPaperList(true);
                break;
        }
    }
}
