/*
 * Shows a two-column, paged grid of the videos the user has bought, with pull-to-refresh and
 * load-more. getVideosList sends signed paging parameters through
 * FamousVideoViewModel.loadPurchasedVideos. The reply arrives in the getPurchasedVideos observer
 * registered in initViews. That observer clears the list for page 1, appends for later pages and
 * shows an empty view when the list ends up empty. pageIndex is shared between the refresh
 * listener, the request and the observer, and initViews must run before the first request because
 * it creates the view model and refresh layout that getVideosList uses.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter2.FreeVideoAdapter;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.viewmodel.FamousVideoViewModel;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.viewhelper.WrapGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习视频已购买视频列表
 */

public class BuyVideoListFragment extends BaseFragment {

    private Context mContext;
    private FreeVideoAdapter famousTwoVideoAdapter;
    private RecyclerView searchVideoList;
    private List<VideoInfoBean> videoBeanList = new ArrayList<>();
    private FamousVideoViewModel famousVideoViewModel;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number sent with the next request: refresh resets it to 1, load-more raises it by one
     * only when online, and the observer clears the list whenever it is 1.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 10;

    public BuyVideoListFragment() {
        // Required empty public constructor
    }

    /**
     * Both indicators are stopped whichever gesture started the load, so neither is left spinning.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void getVideosList() {
        // When offline, only a toast is shown and the indicators are stopped; no request is made
        // and pageIndex stays as it is.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT);
            finishRefresh();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        // The sign is computed from the map as it stands, so it covers pageIndex and pageSize but
        // not itself.
        params.put("sign", SignUtil.generateSign(params));

        // The response does not come back from this call. It arrives through getPurchasedVideos(),
        // which is observed in initViews.
        famousVideoViewModel.loadPurchasedVideos(params);

    }

    public static BuyVideoListFragment newInstance() {
        return new BuyVideoListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_idea_list, container, false);
        // initViews must come first: it assigns famousVideoViewModel and refreshLayout, which
        // getVideosList dereferences.
        initViews(rootView);
        getVideosList();

        return rootView;
    }

    public void initViews(View view) {

        searchVideoList = view.findViewById(R.id.rv_video_list);
        searchVideoList.setLayoutManager(new WrapGridLayoutManager(mContext, 2));
        // The adapter is given the same list instance, so changes to videoBeanList show after a
        // notifyDataSetChanged call.
        famousTwoVideoAdapter = new FreeVideoAdapter(videoBeanList);
        famousTwoVideoAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (!ClickGuard.isRapidClick()) {
                // The adapter position indexes videoBeanList directly, because the adapter is
                // built on that list.
                VideoInfoBean data = videoBeanList.get(position);
                // Passes true for the flag that FullVideoListFragment fills from isFree(), so a
                // bought video always opens with that flag set.
                PlayVideoActivity.jumpToMe(mContext, data.getNewOsskey(), data.getName(), true);
            }

        });
        famousTwoVideoAdapter.bindToRecyclerView(searchVideoList);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advancing only when online keeps pages from being skipped: if page 2 is loaded
                // and load-more fails offline, pageIndex stays 2 and the next online load-more
                // asks for page 3.
                if (CommonUtil.isNetworkConnected(mContext)) {
                    pageIndex++;
                }
                getVideosList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getVideosList();
            }
        });

        famousVideoViewModel = new ViewModelProvider(this).get(FamousVideoViewModel.class);
        // Bound to the view lifecycle owner, so the observer stops when the view is destroyed.
        famousVideoViewModel.getPurchasedVideos().observe(getViewLifecycleOwner(), yourOwnerBean -> {
            // Indicators are stopped for every result, including null and error replies.
            finishRefresh();
            // Only code 1200 is handled as a success; any other non-null result shows its message.
            if (yourOwnerBean != null && yourOwnerBean.getCode() == 1200) {
                if (pageIndex == 1) {
                    videoBeanList.clear();
                }
                // An empty page adds nothing and skips the notify. On load-more this leaves the
                // list unchanged.
                if (yourOwnerBean.getData() != null && yourOwnerBean.getData().size() > 0) {
                    videoBeanList.addAll(yourOwnerBean.getData());
                    famousTwoVideoAdapter.notifyDataSetChanged();
                }
                // The empty view is inflated on every empty result but installed only once; later
                // copies are dropped because one is already set.
                if (videoBeanList.size() == 0) {
                    @SuppressLint("InflateParams")
                    View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, null, false);
                    TextView tvTips = emptyView.findViewById(R.id.tv_tips);
                    tvTips.setText("当前没有购买记录");

                    if (famousTwoVideoAdapter.getEmptyView() == null) {
                        famousTwoVideoAdapter.setEmptyView(emptyView);
                    }
                    famousTwoVideoAdapter.notifyDataSetChanged();
                }
            } else if (yourOwnerBean != null) {
                ToastUtil.showToast(mContext, yourOwnerBean.getMessage());
            }
        });
    }

}
