/*
 * Lists the user's paper purchase history in pages of 20, with both pull-to-refresh and load-more.
 * getPurchaseHistoryList signs a request for subject 0 and the current page. Its isClear flag
 * decides whether the reply replaces mPaperPurchaseList or extends it. A tap stores the row and
 * asks for its submit status, whose value picks one of three screens; each is opened with false
 * where the search screen passes the collect flag, plus a trailing true.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.PurchaseAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.GetPaperPurchaseResult;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseHistoryActivity extends BaseFragActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Never changed in this class, so every request asks for subject 0.
     */
    private int subjectId = 0;
    private int pageIndex = 1;
    private RecyclerView rvPaperPurchaseList;
    /**
     * Sent as pagesize; each page holds at most 20 rows.
     */
    private final int PAGE_SIZE = 20;
    private List<GetPaperPurchaseResult.DataBean> mPaperPurchaseList = new ArrayList<>();
    private PurchaseAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private GetPaperPurchaseResult.DataBean paperDataBean;

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other ids fall through.
        switch(v.getId()){
            case R.id.ll_back_btn_active_top:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history_fs);
        mContext = this;
        findViewsAndSetListener();
        // The first load clears the list, the same as a refresh of page 1.
        getPurchaseHistoryList(true);
    }

    private void findViewsAndSetListener() {
        findViewById(R.id.ll_back_btn_active_top).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_toptitle_active_top)).setText(R.string.famous_paper_purchase_history);
        refreshLayout = findViewById(R.id.refresh_purchase_history_fs);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more raises the page and appends the reply, while refresh resets to page 1
                // and replaces the list.
                pageIndex++;
                getPurchaseHistoryList(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getPurchaseHistoryList(true);
            }
        });
        rvPaperPurchaseList = findViewById(R.id.rv_purchase_history_fs);
        rvPaperPurchaseList.setLayoutManager(new LinearLayoutManager(mContext));
        rvPaperPurchaseList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mAdapter = new PurchaseAdapter(mContext,mPaperPurchaseList);
        mAdapter.setHeaderAndEmpty(true);
        // The empty view is attached to the list's parent so that it can show before any data
        // arrives.
        mAdapter.setEmptyView(R.layout.summer_service_empty_layout, (ViewGroup) rvPaperPurchaseList.getParent());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            paperDataBean = mPaperPurchaseList.get(position);
            getPaperSubmitStatus();
        });
        rvPaperPurchaseList.setAdapter(mAdapter);
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void getPurchaseHistoryList(boolean isClear){
        Map<String, String> map = new HashMap<>();
        map.put("subjectid", String.valueOf(subjectId));
        map.put("pageindex", String.valueOf(pageIndex));
        map.put("pagesize", String.valueOf(PAGE_SIZE));
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient.getInstance().create(FamousPaperApi.class).getPaperPurchaseList(map)
                .enqueue(new BaseCallback<GetPaperPurchaseResult>() {
                    @Override
                    public void onSuccess(GetPaperPurchaseResult getPaperPurchaseResult) {
                        // Loading ends first, so both the refresh and load-more states stop even
                        // when the reply is null.
                        finishRefresh();
                        if(getPaperPurchaseResult!=null){
                            if(getPaperPurchaseResult.getData()!=null){
                                // Example: a refresh returning 20 rows gives a list of 20; a
                                // load-more for page 2 returning 5 rows then gives 25.
                                if(isClear){
                                    mPaperPurchaseList.clear();
                                }
                                mPaperPurchaseList.addAll(getPaperPurchaseResult.getData());
                                // After the add, an empty list swaps in a different empty layout.
                                if(mPaperPurchaseList==null||mPaperPurchaseList.isEmpty()){
                                    mAdapter.setEmptyView(R.layout.summer_myassign_empty_layout, (ViewGroup) rvPaperPurchaseList.getParent());
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A null reply shows the failure toast; a reply with null data is
                            // ignored after loading has ended.
                            ToastUtil.showToast(mContext, getString(R.string.msg_net_fail));
                        }
                    }
                });
    }

    /**
     * 获取提交状态
     */
    private void getPaperSubmitStatus() {
        // Same signed status request as on the search screen: paper id plus the current time in
        // milliseconds.
        Map<String, String> map = new HashMap<>();
        map.put("orginalpaperid", String.valueOf(paperDataBean.getOrginalPaperId()));
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient.getInstance().create(FamousPaperApi.class).getPaperSubmitStatus(map)
                .enqueue(new BaseCallback<IntDataBean>() {
                    @Override
                    public void onSuccess(IntDataBean intDataBean) {
                        if (intDataBean != null) {
                            int status = intDataBean.getData();
                            // Status 0 opens the analysis screen, 1 opens the finished answer
                            // sheet, and any other value opens the question screen, each with a
                            // trailing true.
                            if (status == 0) {
                                PaperAnalysisActivity.jumpToMe(mContext,
                                        paperDataBean.getOrginalPaperId(),
                                        paperDataBean.getTitle(),false,
                                        status,
                                        0,
                                        paperDataBean.getTypeId(),true);
                            } else if (status == 1) {
                                FinishedPaperSheetActivity.jumpToMe(mContext,
                                        paperDataBean.getOrginalPaperId(),
                                        paperDataBean.getTitle(), false,
                                        paperDataBean.getTypeId(),true);
                            } else {
                                PaperQuesActivity.jumpToMe(mContext,
                                        paperDataBean.getOrginalPaperId(),
                                        paperDataBean.getTitle(), 0,
                                        false,
                                        paperDataBean.getTypeId(),true);
                            }
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.msg_net_fail));
                        }
                    }
                });
    }
}
