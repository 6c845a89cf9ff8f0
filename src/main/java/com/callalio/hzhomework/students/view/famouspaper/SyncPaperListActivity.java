/*
 * Shows a paged, pull-to-refresh list of papers for one course node named in the launching Intent,
 * with a banner image and a node-name line as list headers. onCreate reads the Intent extras,
 * builds the views and listeners, then asks for page 1. Refresh resets pageIndex to 1 and clears
 * the list only once the response arrives; load-more increments pageIndex and appends. Tapping a
 * paper stores it in paperDataBean and asks the server for its submit status, which picks one of
 * three screens to open. The list request carries a tag so onStop can cancel it through the
 * application object.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.gallery.filter.PaperListAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.GetMultiPaperListResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.ResourceBannerImageLoader;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 同步真题列表的Activity
 */

public class SyncPaperListActivity extends BaseFragActivity implements View.OnClickListener {
    /**
     * Intent extra keys that getBasicData reads; callers launching this screen put the course id,
     * node id and node name under them.
     */
    public static final String COURSE_ID = "COURSE_ID";
    public static final String NODE_ID = "NODE_ID";
    public static final String NODE_NAME = "NODE_NAME";
    /**
     * Sent as pagesize with every list request.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Backing list handed to mAdapter by reference, so getSyncPaperList changes it in place
     * (clear, addAll) rather than replacing it, and the adapter sees the new rows after
     * notifyDataSetChanged.
     */
    private List<GetMultiPaperListResult.DataBean> mSyncPaperList;
    private PaperListAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvSyncPaperList;
    /**
     * 与接口结合的字段
     */
    private int courseId;//课程id
    private int nodeId;
    private String nodeName;
    /**
     * Sent as typeid in every list request; this class leaves it at 0.
     */
    private int typeId = 0;
    /**
     * 1-based page number: onRefresh sets it to 1, onLoadMore increments it before requesting, and
     * a failed load-more rolls it back.
     */
    private int pageIndex = 1;
    private Context mContext;
    private FamousPaperViewModel famousPaperViewModel;
    /**
     * Paper from the last tap, read by getPaperSubmitStatus and by the collect-status observer, so
     * a row must have been tapped before either of them runs.
     */
    private GetMultiPaperListResult.DataBean paperDataBean;
    private int nowStatus;

    public SyncPaperListActivity() {
        mSyncPaperList = new ArrayList<>();
    }

    private void findViewsAndSetListener() {
        LinearLayout llFragmentEtitleLeftReturn = findViewById(R.id.ll_fragment_etitle_left_return);
        llFragmentEtitleLeftReturn.setOnClickListener(this);
        TextView tvFragmentEtitleCenterTile = findViewById(R.id.tv_fragment_etitle_center_tile);
        tvFragmentEtitleCenterTile.setText(R.string.sync_paper);

        refreshLayout = findViewById(R.id.refresh_layout_sync_paper_list);
        // The list is not cleared on a pull-down; refresh passes true so clearing waits for a
        // successful response, and a failed refresh leaves the old rows on screen.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getSyncPaperList(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getSyncPaperList(true);
            }
        });
        rvSyncPaperList = findViewById(R.id.rv_sync_paper_list);
        rvSyncPaperList.setLayoutManager(new LinearLayoutManager(mContext));
        rvSyncPaperList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mAdapter = new PaperListAdapter(mContext, 0, 0, mSyncPaperList);
        // Headers stay visible when the empty view shows; the banner takes the first header slot
        // and the node-name line is appended below it.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setHeaderView(getBannerView());
        mAdapter.addHeaderView(getNodeNameView());
        // ClickGuard drops rapid repeat taps, so a double tap does not send two status requests or
        // open two screens.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickGuard.isRapidClick()) {
                paperDataBean = mSyncPaperList.get(position);
                getPaperSubmitStatus();
            }
        });
        rvSyncPaperList.setAdapter(mAdapter);

        // When the observed result's data is true, opens the analysis screen for the stored
        // paperDataBean; a null or false result shows the error toast.
        famousPaperViewModel = new ViewModelProvider(this).get(FamousPaperViewModel.class);
        famousPaperViewModel.getCollectStatus().observe(this, baseBean -> {
            if (baseBean != null && baseBean.isData()) {
                PaperAnalysisActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(),
                        courseId, nodeId, nodeName, paperDataBean.isIsCllect(), nowStatus, 1, paperDataBean.getTypeId());
            } else {
                ToastUtil.showToast(mContext, getString(R.string.submit_error_prompt));
            }
        });
    }

    /**
     * Both indicators are stopped because the callbacks do not know whether a refresh or a
     * load-more started the request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private View getBannerView() {
        // Using the RecyclerView's parent as root with attachToRoot false gives the header layout
        // params without adding it to that parent.
        View bannerView = getLayoutInflater().inflate(R.layout.head_sync_list_banner, (ViewGroup) rvSyncPaperList.getParent(), false);
        Banner banner = bannerView.findViewById(R.id.banner_head_sync_list);
        // Slides change every 6000 ms, and the banner holds one local image resource.
        banner.setDelayTime(6000);
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.toppic);
        banner.setImageLoader(new ResourceBannerImageLoader()).setImages(list).start();
        return bannerView;
    }

    private void getBasicData() {
        Intent intent = getIntent();
        // Missing id extras fall back to 0; a missing name leaves nodeName null, which is then
        // formatted into the header text.
        courseId = intent.getIntExtra(SyncPaperListActivity.COURSE_ID, 0);
        nodeId = intent.getIntExtra(SyncPaperListActivity.NODE_ID, 0);
        nodeName = intent.getStringExtra(SyncPaperListActivity.NODE_NAME);

    }

    private View getNodeNameView() {
        View nodeNameView = getLayoutInflater().inflate(R.layout.head_sync_list_text, (ViewGroup) rvSyncPaperList.getParent(), false);
        TextView tvHeadNodeName = nodeNameView.findViewById(R.id.tv_head_sync_list_node_name);
        tvHeadNodeName.setText(getString(R.string.sync_head_name_text,
                nodeName));
        tvHeadNodeName.setOnClickListener(this);
        return nodeNameView;
    }

    private void getPaperSubmitStatus() {
        // The sign is computed over orginalpaperid and timestamp only, then added, so it never
        // covers itself.
        Map<String, String> params = new HashMap<>();
        params.put("orginalpaperid", String.valueOf(paperDataBean.getOrginalPaperId()));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));

        String sign = SignUtil.generateSign(params);
        params.put("sign", sign);

        RetrofitClient.getInstance().create(FamousPaperApi.class).getPaperSubmitStatus(params).enqueue(new BaseCallback<IntDataBean>() {
            @Override
            public void onSuccess(IntDataBean baseBean) {
                if (baseBean != null) {
                    int status = baseBean.getData();
                    // Status 0 opens the analysis screen, 1 opens the finished answer sheet, and
                    // any other value, for example 2 or -1, opens the question screen with 0 as
                    // its third argument.
                    if (status == 0) {
                        PaperAnalysisActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(),
                                courseId, nodeId, nodeName, paperDataBean.isIsCllect(), status, 1, paperDataBean.getTypeId());
                    } else if (status == 1) {
                        FinishedPaperSheetActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(),
                                paperDataBean.isIsCllect(), paperDataBean.getTypeId());
                    } else {
                        PaperQuesActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(),
                                0, paperDataBean.isIsCllect(), paperDataBean.getTypeId());
                    }
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.submit_error_prompt));
                }
            }
        });

    }

    private void getSyncPaperList(final boolean isRefresh) {
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("courseid", String.valueOf(courseId));
        params.put("nodeid", String.valueOf(nodeId));
        params.put("typeid", String.valueOf(typeId));
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        // pageindex changes per call, so each page gets its own signed URL.
        String signedUrl = builder.buildSignedUrl(ServerUrls.ApiUrls.valuablePaperListUrl, params, null);

        // This tag is the one onStop cancels; the Retrofit status request above has no tag and is
        // not cancelled there.
        HttpClient.get(mContext, signedUrl, new HttpCallback() {
            @Override
            public void onError(String error) {
                finishRefresh();
                // Example: a load-more for page 3 fails, pageIndex goes back to 2, so the next
                // load-more asks for page 3 again. A failed refresh keeps pageIndex at 1.
                if (!isRefresh && pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onSuccess(String string) {
                finishRefresh();
                // A response that does not parse gets an error toast built from the raw string; a
                // parsed result with null data changes nothing.
                GetMultiPaperListResult getValuablePaperListResult = JsonUtil.parseJsonObject(string, GetMultiPaperListResult.class);
                if (getValuablePaperListResult != null) {
                    if (getValuablePaperListResult.getData() != null) {
                        if (isRefresh) {
                            mSyncPaperList.clear();
                        }
                        mSyncPaperList.addAll(getValuablePaperListResult.getData());
                        // The empty view is attached only when the combined list is empty after
                        // appending, so an empty later page on a filled list does not trigger it.
                        if (mSyncPaperList == null || mSyncPaperList.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.view_no_item, (ViewGroup) rvSyncPaperList.getParent());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ErrorToastHelper.showErrorToast(mContext, string, getString(R.string.submit_error_prompt));
                }
            }
        }, "GET_VALUABLE_PAPER_LIST_REQUEST");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fragment_etitle_left_return://点击标题栏左侧返回键
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_paper_list);
        // mContext must be set before findViewsAndSetListener, which passes it to the layout
        // manager, divider and adapter; getBasicData must run before it too, because the node-name
        // header reads nodeName.
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
        getSyncPaperList(true);

    }

    @Override
    protected void onStop() {
        // Only requests tagged with the list tag are cancelled when the activity stops; Retrofit
        // status calls already sent still run their callbacks.
        XyApplication.getInstance().cancelRequests((Object) "GET_VALUABLE_PAPER_LIST_REQUEST");
        super.onStop();
    }
}
