/*
 * Lists the user's purchased videos in a single column, with pull-to-refresh and load-more paging,
 * and opens the player when an item is tapped. pageIndex is the shared state: refresh resets it to
 * 1, load-more increments it, and GetVideosList sends it with PAGE_SIZE to FamousVideoViewModel.
 * One observer merges each LiveData result into videoBeanList: page 1 replaces the list, and later
 * pages are appended to it. The search bar opens the video search screen.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter2.VideoListAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.presenter.ActivationListener;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.viewhelper.WrapGridLayoutManager;
import com.callalio.hzhomework.students.viewmodel.FamousVideoViewModel;
import com.callalio.hzhomework.students.http.common.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买记录界面
 */
public class VideoBuyRecordsActivity extends BaseFragActivity implements ActivationListener, View.OnClickListener {
    private Context mContext;
    private RelativeLayout inputLayout;
    private ImageView imgRecord;
    private EditText inputEdit;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView searchVideoList;
    private VideoListAdapter famousTwoVideoAdapter;//购买历史视频列表
    private List<VideoInfoBean> videoBeanList = new ArrayList<>();
    private FamousVideoViewModel famousVideoViewModel;
    /**
     * Page that the latest request asked for, starting at 1. The observer reads it when the
     * response arrives to decide whether to replace the list or append to it.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 10;
    /**
     * 跳转本页面
     */
    public static void jumptoMe(Context context) {
        Intent mIntent = new Intent(context, VideoBuyRecordsActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * Stops both spinners, whichever one started the request; it is called on every response and
     * on the offline path.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 处理购买权限
     */
    private void setFamousVideoVip() {
        SharedPrefs.getBooleanWithDefault("famousvideo_vip", false);
    }

    public void initData() {
        // Must run before initViews, which hands mContext to the layout manager, the click handler
        // and the empty view.
        mContext = this;
    }

    public void initViews() {
        LinearLayout leftMImg = findViewById(R.id.top_back);
        leftMImg.setOnClickListener(this);

        Button myfavorate = findViewById(R.id.top_right_text);
        myfavorate.setVisibility(View.GONE);
        TextView headName = findViewById(R.id.head_name_text);
        headName.setText("购买记录");

        inputLayout = findViewById(R.id.input_layout);
        inputLayout.setOnClickListener(this);
        imgRecord = findViewById(R.id.record_img);
        imgRecord.setOnClickListener(this);
        searchVideoList = findViewById(R.id.search_list);
        // A grid with a span count of 1 lays the items out as a single column.
        searchVideoList.setLayoutManager(new WrapGridLayoutManager(mContext, 1));
        famousTwoVideoAdapter = new VideoListAdapter(videoBeanList);
        famousTwoVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickGuard.isRapidClick()) {
                VideoInfoBean mVideoInfoBean = videoBeanList.get(position);
                PlayVideoActivity.jumpToMe(mContext, mVideoInfoBean.getNewOsskey(), mVideoInfoBean.getName());
            }
        });
        famousTwoVideoAdapter.bindToRecyclerView(searchVideoList);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; GetVideosList undoes the step if the device is
                // offline.
                pageIndex++;
                GetVideosList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                GetVideosList();
            }
        });

        setFamousVideoVip();

        famousVideoViewModel = ViewModelProviders.of(this).get(FamousVideoViewModel.class);
        famousVideoViewModel.getPurchasedVideos().observe(this, streetBean -> {
            // The spinners are stopped before any check, so they also stop on an error response.
            finishRefresh();
            if (streetBean != null && streetBean.getCode() == 1200) {
                // Reads pageIndex as it is when the response arrives: 1 means a refresh or the
                // first load, so the old items are dropped.
                if (pageIndex == 1) {
                    videoBeanList.clear();
                }
                //拼接数据
                if (streetBean.getData() != null && streetBean.getData().size() > 0) {
                    videoBeanList.addAll(streetBean.getData());
                    famousTwoVideoAdapter.notifyDataSetChanged();
                }
                //处理空白数据
                if (videoBeanList.size() == 0) {
                    // Reached only when the merged list is empty, for example a first page with no
                    // items; an empty later page leaves the earlier items on screen.
                    View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_image_text, null);
                    TextView empty_hint_tv = emptyView.findViewById(R.id.empty_hint_tv);
                    empty_hint_tv.setText("当前没有购买记录");
                    // The empty view is attached only once; later empty results reuse the first
                    // one.
                    if (famousTwoVideoAdapter.getEmptyView() == null) {
                        famousTwoVideoAdapter.setEmptyView(emptyView);
                    }
                    famousTwoVideoAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(mContext, streetBean.getMessage());
            }
        });
    }

    private void GetVideosList() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.network_state_msg), Toast.LENGTH_SHORT);
            finishRefresh();
            // Offline during load-more, the page number is rolled back, for example from 3 to 2,
            // so the next load-more asks for page 3 again. Page 1 is never lowered.
            if (pageIndex > 1) {
                pageIndex--;
            }
            return;
        }

        Map<String, String> signParams = new HashMap<>();
        signParams.put("pageIndex", String.valueOf(pageIndex));
        signParams.put("pageSize", String.valueOf(PAGE_SIZE));
        // The sign covers pageIndex and pageSize and is added only after it has been computed.
        String sign = SignUtil.generateSign(signParams);
        signParams.put("sign", sign);
        famousVideoViewModel.loadPurchasedVideos(signParams);
    }

    public void loadData() {
        GetVideosList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.input_layout:
                VideosSearchActivity.jumptoMe(mContext);
                break;
            case R.id.record_img:
                // Tapping the record icon on this screen only shows a toast and opens nothing.
                ToastUtil.showToast(mContext, "当前界面无需跳转");
                break;
            case R.id.search_btn:
                VideosSearchActivity.jumptoMe(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews then sets this layout's header title to the purchase-record text and hides its
        // right-hand button.
        setContentView(R.layout.activity_video_search_main);
        initData();
        initViews();
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setFamousVideoVip();
    }
}
