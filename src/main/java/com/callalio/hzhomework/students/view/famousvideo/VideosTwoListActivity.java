/*
 * Shows a two-column grid of the videos for one node, whose id and title arrive as intent extras,
 * ten per page. loadData and onRestart show a non-cancelable wait dialog and request page 1.
 * Pull-to-refresh resets to page 1, and load-more asks for the next page. volleyGetVideosList
 * signs the parameters and calls FamousVideoViewModel.loadAllVideos. The observer on getAllVideos
 * closes the dialog and spinners, then replaces or appends rows in videoBeanList. Tapping the
 * input bar opens VideosSearchActivity.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter2.VideoGridAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.bean.famousvideo.YourOwnerBean;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.presenter.ActivationListener;
import com.callalio.hzhomework.students.viewhelper.WrapGridLayoutManager;
import com.callalio.hzhomework.students.viewmodel.FamousVideoViewModel;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideosTwoListActivity extends BaseFragActivity implements ActivationListener, View.OnClickListener {
    private Context mContext;
    private ImageView imgRecord;
    private RelativeLayout inputLayout;
    private RecyclerView searchVideoList;
    private List<VideoInfoBean> videoBeanList = new ArrayList<>();
    private FamousVideoViewModel famousVideoViewModel;
    private VideoGridAdapter famousTwoVideoAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page shared by refresh, load-more and the observer. It is stepped back when a page
     * fails, so the next load-more retries that page.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 10;
    /**
     * These defaults are overwritten in initData by the intent extras. A missing name extra leaves
     * the title null, and a missing node extra gives 0.
     */
    private String knowledgeName = "知识点";
    private int nodeId = 0;

    public static void jumptoMe(Context context, String mKnowledgeName, int mNodeId) {
        Intent intent = new Intent(context, VideosTwoListActivity.class);
        intent.putExtra("knowledgename", mKnowledgeName);
        intent.putExtra("nodeid", mNodeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famousvideo_videos_search_two);
        initData();
        initViews();
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setFamousVideoVip();
        // Coming back to this screen reloads from page 1, so the observer replaces the list
        // instead of appending to it.
        pageIndex = 1;
        showProgressDialog();
        volleyGetVideosList();
    }

    private void volleyGetVideosList() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            dismissWaitDialog();
            finishRefresh();
            // If page 1 fails it stays at 1; if load-more from 2 to 3 fails while offline, the
            // page goes back to 2.
            if (pageIndex > 1) {
                pageIndex--;
            }
            ToastUtil.showToast(mContext, mContext.getString(R.string.volley_no_network_exception), Toast.LENGTH_SHORT);
        } else {
            Map<String, String> params = new HashMap<>();
            // These keys use camel case, unlike the search request. The sign covers id, pageIndex
            // and pageSize before "sign" is added.
            params.put("id", String.valueOf(nodeId));
            params.put("pageIndex", String.valueOf(pageIndex));
            params.put("pageSize", String.valueOf(PAGE_SIZE));
            String sign = SignUtil.generateSign(params);
            params.put("sign", sign);
            famousVideoViewModel.loadAllVideos(params);
        }
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void initData() {
        mContext = this;
        knowledgeName = getIntent().getStringExtra("knowledgename");
        nodeId = getIntent().getIntExtra("nodeid",0);
    }

    @Override
    public void initViews() {
        LinearLayout mBackLayout = findViewById(R.id.back_layout);
        mBackLayout.setOnClickListener(this);
        Button editBtn = findViewById(R.id.title_edit_btn);
        editBtn.setVisibility(View.GONE);
        TextView textTitle = findViewById(R.id.title_main_textview);
        textTitle.setText(knowledgeName);
        inputLayout = findViewById(R.id.input_layout);
        inputLayout.setOnClickListener(this);
        imgRecord = findViewById(R.id.one_img_right);
        imgRecord.setOnClickListener(this);
        searchVideoList = findViewById(R.id.videos_search_list_view);
        // The grid layout manager is set before the adapter is bound, which gives two equal
        // columns.
        searchVideoList.setLayoutManager(new WrapGridLayoutManager(mContext, 2));
        famousTwoVideoAdapter = new VideoGridAdapter(videoBeanList, 1);
        famousTwoVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickGuard.isRapidClick()) {
                    VideoInfoBean mVideoBean = videoBeanList.get(position);
                    PlayVideoActivity.jumpToMe(mContext, mVideoBean.getNewOsskey(), mVideoBean.getName());
                }
            }
        });
        famousTwoVideoAdapter.bindToRecyclerView(searchVideoList);
        refreshLayout = findViewById(R.id.videos_refresh_layout);
        // Both gestures share pageIndex: refresh forces page 1, and load-more increments before
        // the request.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                volleyGetVideosList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                volleyGetVideosList();
            }
        });
        setFamousVideoVip();
        famousVideoViewModel = ViewModelProviders.of(this).get(FamousVideoViewModel.class);
        famousVideoViewModel.getAllVideos().observe(this, new Observer<YourOwnerBean>() {
            @Override
            public void onChanged(final YourOwnerBean bean) {
                // The wait dialog and spinners are closed for every emitted value, including null.
                dismissWaitDialog();
                finishRefresh();
                if (bean != null) {
                    if (bean.getCode() == 1200) {
                        // Page 1 replaces the grid so a refresh does not duplicate rows, and later
                        // pages append.
                        if (pageIndex == 1) {
                            videoBeanList.clear();
                        }
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            videoBeanList.addAll(bean.getData());
                            famousTwoVideoAdapter.notifyDataSetChanged();
                        }
                        if (videoBeanList.size() == 0) {
                            // The empty view keeps the layout's default content and is set only
                            // when the grid has no rows at all.
                            View mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.famousvideo_no_videos, null);
                            famousTwoVideoAdapter.setEmptyView(mEmptyView);
                            famousTwoVideoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a non-1200 code the page is stepped back. For example, a failed page
                        // 3 returns pageIndex to 2, so the next load-more asks for 3 again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ToastUtil.showToast(mContext, bean.getMessage());
                    }
                }
            }
        });
    }

    private void setFamousVideoVip() {
        SharedPrefs.getBooleanWithDefault("famousvideo_vip", false);
    }

    @Override
    public void loadData() {
        showProgressDialog();
        volleyGetVideosList();
    }

    private void showProgressDialog() {
        // The dialog cannot be cancelled by a tap outside. Pressing back while it shows closes the
        // whole activity.
        showWaitDialog()
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        finish();
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.input_layout:
                VideosSearchActivity.jumptoMe(mContext);
                break;
            case R.id.one_img_right:
                VideoBuyRecordsActivity.jumptoMe(mContext);
                break;
            default:
                break;
        }
    }

}
