/*
 * Shows four horizontal rows of videos for one homework: special, exclusive, students-watching and
 * available. Each row is loaded through FamousVideoViewModel and drawn by its own VideoGridAdapter
 * over its own list. onCreate first reads the homework id, then builds the adapters and registers
 * the LiveData observers, and only then sends the signed requests, so every response finds an
 * observer and an adapter waiting. When special videos arrive, the first one's osskey is used to
 * fetch a signed image URL. That URL becomes a shared thumbnail template, and all rows are then
 * redrawn. A parallel permission call stores in SharedPrefs whether the famous-video product is
 * active.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter2.VideoGridAdapter;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.binding.HomeListBinding;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.presenter.ActivationListener;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.WrapLinearLayoutManager;
import com.callalio.hzhomework.students.viewmodel.FamousVideoViewModel;
import com.callalio.hzhomework.students.viewmodel.MessageViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendVideosActivity extends BaseFragActivity implements ActivationListener {
    private Context mContext;
    private HomeListBinding recommendFamousvideosBinding;
    /**
     * Sent as homorpaid in all four list requests; it stays empty when the launching intent has no
     * id or has id 0.
     */
    private String homeworkId = "";

    private VideoGridAdapter getSpecialVideoAdapter;
    private VideoGridAdapter yourOwnerVideoAdapter;
    private VideoGridAdapter studentWatchVideoAdapter;
    private VideoGridAdapter getRecommendVideoAdapter;

    /**
     * Each list is owned by its adapter from initViews on. Observers clear and refill it in place
     * instead of replacing it, so the adapter keeps seeing the same object.
     */
    private List<VideoInfoBean> getSpecialVideoBeanList = new ArrayList<>();
    private List<VideoInfoBean> yourOwnerVideoBeanList = new ArrayList<>();
    private List<VideoInfoBean> studentWatchVideoBeanList = new ArrayList<>();
    private List<VideoInfoBean> getRecommendVideoBeanList = new ArrayList<>();

    private FamousVideoViewModel famousVideoViewModel;
    private MessageViewModel commonViewModel;

    /**
     * Osskey of the first special video. getOssPath requests a URL for it, and the URL observer
     * cuts this key out of the result to build the template.
     */
    private String firstOssKey = "";

    /**
     * 跳转本页面
     */
    public static void jumptoMe(Context mContext, long homeworkId) {
        Intent mIntent = new Intent(mContext, RecommendVideosActivity.class);
        // Stored as a long; initData reads it back with getLongExtra, so both sides must keep
        // using the long type.
        mIntent.putExtra("homeworkId", homeworkId);
        mContext.startActivity(mIntent);
    }

    public void initData() {
        long id = getIntent().getLongExtra("homeworkId", 0);
        // 0 is getLongExtra's default for a missing extra, so it counts as no homework and
        // homeworkId stays empty.
        if (id != 0) {
            homeworkId = String.valueOf(id);
        }
    }

    public void initViews() {
        recommendFamousvideosBinding.titleBar.titleText.setText("推荐视频");
        //作业相关视频
        WrapLinearLayoutManager linearLayoutManager1 = new WrapLinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendFamousvideosBinding.listFirst.setLayoutManager(linearLayoutManager1);
        getSpecialVideoAdapter = new VideoGridAdapter(getSpecialVideoBeanList, 1);
        getSpecialVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps that ClickGuard reports as rapid are dropped, so a quick double tap does not
            // open the player twice.
            if (!ClickGuard.isRapidClick()) {
                // position indexes the same list this adapter was built on, so it matches the
                // tapped item.
                VideoInfoBean mVideoInfoBean = getSpecialVideoBeanList.get(position);
                PlayVideoActivity.jumpToMe(mContext, mVideoInfoBean.getNewOsskey(), mVideoInfoBean.getName());
            }
        });
        getSpecialVideoAdapter.bindToRecyclerView(recommendFamousvideosBinding.listFirst);
        //名校名师视频
        WrapLinearLayoutManager linearLayoutManager2 = new WrapLinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendFamousvideosBinding.listSecond.setLayoutManager(linearLayoutManager2);
        yourOwnerVideoAdapter = new VideoGridAdapter(yourOwnerVideoBeanList, 1);
        yourOwnerVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickGuard.isRapidClick()) {
                VideoInfoBean mVideoInfoBean = yourOwnerVideoBeanList.get(position);
                PlayVideoActivity.jumpToMe(mContext, mVideoInfoBean.getNewOsskey(), mVideoInfoBean.getName());
            }
        });
        yourOwnerVideoAdapter.bindToRecyclerView(recommendFamousvideosBinding.listSecond);
        //学生都在看的视频
        WrapLinearLayoutManager linearLayoutManager3 = new WrapLinearLayoutManager(mContext);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendFamousvideosBinding.listThird.setLayoutManager(linearLayoutManager3);
        studentWatchVideoAdapter = new VideoGridAdapter(studentWatchVideoBeanList, 1);
        studentWatchVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickGuard.isRapidClick()) {
                VideoInfoBean mVideoInfoBean = studentWatchVideoBeanList.get(position);
                PlayVideoActivity.jumpToMe(mContext, mVideoInfoBean.getNewOsskey(), mVideoInfoBean.getName());
            }
        });
        studentWatchVideoAdapter.bindToRecyclerView(recommendFamousvideosBinding.listThird);
        //推荐视频
        WrapLinearLayoutManager linearLayoutManager4 = new WrapLinearLayoutManager(mContext);
        linearLayoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendFamousvideosBinding.listFourth.setLayoutManager(linearLayoutManager4);
        getRecommendVideoAdapter = new VideoGridAdapter(getRecommendVideoBeanList, 1);
        getRecommendVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickGuard.isRapidClick()) {
                VideoInfoBean mVideoInfoBean = getRecommendVideoBeanList.get(position);
                PlayVideoActivity.jumpToMe(mContext, mVideoInfoBean.getNewOsskey(), mVideoInfoBean.getName());
            }
        });
        getRecommendVideoAdapter.bindToRecyclerView(recommendFamousvideosBinding.listFourth);

        // The observers are registered before loadData sends any request, so no result is missed.
        // Because the activity is the lifecycle owner, LiveData stops delivering once it is
        // destroyed.
        famousVideoViewModel = ViewModelProviders.of(this).get(FamousVideoViewModel.class);
        famousVideoViewModel.getSpecialVideos().observe(this, streetBean -> {
            // Every observer here treats 1200 as success; any other code shows the server's
            // message as a toast.
            if (streetBean != null && streetBean.getCode() == 1200) {
                getSpecialVideoBeanList.clear();
                if (streetBean.getData() != null) {
                    getSpecialVideoBeanList.addAll(streetBean.getData());
                }
                if (getSpecialVideoBeanList != null && getSpecialVideoBeanList.size() > 0) {
                    getSpecialVideoAdapter.notifyDataSetChanged();
                    //请求一个视频的img地址
                    firstOssKey = getSpecialVideoBeanList.get(0).getNewOsskey();
                    // The URL is requested only when this row has data, and only for the first
                    // video's key; the template built from it then serves every row.
                    getOssPath();
                } else {
                    getSpecialVideoAdapter.notifyDataSetChanged();
                    // An empty row hides its whole section. The adapter is still notified, so any
                    // previously shown items disappear as well.
                    recommendFamousvideosBinding.layoutFirst.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(mContext, streetBean.getMessage());
            }
        });

        // The other three observers follow the same pattern without the URL step: clear, refill,
        // refresh, and hide their section when it is empty.
        famousVideoViewModel.getExclusiveVideos().observe(this, streetBean -> {
            if (streetBean != null && streetBean.getCode() == 1200) {
                yourOwnerVideoBeanList.clear();
                if (streetBean.getData() != null) {
                    yourOwnerVideoBeanList.addAll(streetBean.getData());
                }
                if (yourOwnerVideoBeanList != null && yourOwnerVideoBeanList.size() > 0) {
                    yourOwnerVideoAdapter.notifyDataSetChanged();
                } else {
                    yourOwnerVideoAdapter.notifyDataSetChanged();
                    recommendFamousvideosBinding.layoutSecond.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(mContext, streetBean.getMessage());
            }
        });

        famousVideoViewModel.getStudentsWatchVideos().observe(this, streetBean -> {
            if (streetBean != null && streetBean.getCode() == 1200) {
                studentWatchVideoBeanList.clear();
                if (streetBean.getData() != null) {
                    studentWatchVideoBeanList.addAll(streetBean.getData());
                }
                if (studentWatchVideoBeanList != null && studentWatchVideoBeanList.size() > 0) {
                    studentWatchVideoAdapter.notifyDataSetChanged();
                } else {
                    studentWatchVideoAdapter.notifyDataSetChanged();
                    recommendFamousvideosBinding.layoutThird.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(mContext, streetBean.getMessage());
            }
        });

        famousVideoViewModel.getAvailableVideos().observe(this, streetBean -> {
            if (streetBean != null && streetBean.getCode() == 1200) {
                getRecommendVideoBeanList.clear();
                if (streetBean.getData() != null) {
                    getRecommendVideoBeanList.addAll(streetBean.getData());
                }
                if (getRecommendVideoBeanList != null && getRecommendVideoBeanList.size() > 0) {
                    getRecommendVideoAdapter.notifyDataSetChanged();
                } else {
                    getRecommendVideoAdapter.notifyDataSetChanged();
                    recommendFamousvideosBinding.layoutFourth.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(mContext, streetBean.getMessage());
            }
        });

        commonViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        commonViewModel.getOssUrl().observe(this, streetBean -> {
            // Example: if firstOssKey is abc and the path is .../abc.jpg?x, the stored template
            // becomes .../{vosskey}.jpg?x. replaceAll reads firstOssKey as a regular expression.
            String path = streetBean.getData();
            if (path != null) {
                path = path.replaceAll(firstOssKey, "{vosskey}");
                // This is a static field, so the template is visible to any other code that reads
                // ServerUrls.ApiUrls, not just to this screen's adapters.
                ServerUrls.ApiUrls.ossImageUrlTemplate = path;
                // Every row is refreshed, since any of them may have loaded before the template.
                getSpecialVideoAdapter.notifyDataSetChanged();
                yourOwnerVideoAdapter.notifyDataSetChanged();
                studentWatchVideoAdapter.notifyDataSetChanged();
                getRecommendVideoAdapter.notifyDataSetChanged();
            }
        });

        recommendFamousvideosBinding.titleBar.setClickListener(view -> {
            // Only the title bar's back button is handled; other clicks on the bar are ignored.
            if (view.getId() == R.id.bg_button) {
                finish();
            }
        });
    }

    /**
     * 请求预览图的地址
     */
    private void getOssPath() {
        // Without a key no URL is requested, for example before any special video has loaded.
        if (firstOssKey != null && !"".equals(firstOssKey)) {
            // When offline, the request is skipped after a toast and no template is built for this
            // load.
            if (!CommonUtil.isNetworkConnected(mContext)) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.network_state_msg), Toast.LENGTH_SHORT);
                return;
            }

            Map<String, String> signParams = new HashMap<>();
            // .jpg is appended to the key, so the returned path contains key.jpg; after the key is
            // replaced, the template keeps .jpg right after {vosskey}.
            signParams.put("osskey", firstOssKey + ".jpg");
            // The sign is computed over the other parameters and only then added, so it is not
            // part of its own input.
            String sign = SignUtil.generateSign(signParams);
            signParams.put("sign", sign);
            commonViewModel.loadOssUrl(signParams);
        }
    }

    //获取专属视频
    private void getSecialVideos() {
        // When offline, only a toast appears. No observer runs, so this row keeps its current (at
        // first empty) list and stays visible.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.network_state_msg), Toast.LENGTH_SHORT);
            return;
        }

        Map<String, String> signParams = new HashMap<>();
        signParams.put("homorpaid", homeworkId);
        // Asks for the first page of 5 items; nothing on this screen requests later pages.
        signParams.put("pageIndex", String.valueOf(1));
        signParams.put("pageSize", String.valueOf(5));
        String sign = SignUtil.generateSign(signParams);
        signParams.put("sign", sign);
        famousVideoViewModel.loadSpecialVideos(signParams);
    }

    //获取自己老师的视频
    private void getYourOwner() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.network_state_msg), Toast.LENGTH_SHORT);
            return;
        }

        Map<String, String> signParams = new HashMap<>();
        signParams.put("homorpaid", homeworkId);
        // Sends subjectid 0 with the homework id and no paging parameters.
        signParams.put("subjectid", String.valueOf(0));
        String sign = SignUtil.generateSign(signParams);
        signParams.put("sign", sign);
        famousVideoViewModel.loadExclusiveVideos(signParams);
    }

    //获取学生都在看的
    private void getStudentsWatch() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.network_state_msg), Toast.LENGTH_SHORT);
            return;
        }

        Map<String, String> signParams = new HashMap<>();
        signParams.put("homorpaid", homeworkId);
        signParams.put("subjectid", String.valueOf(0));
        // This request sends the key pagesize in lower case with 10, and no page index.
        signParams.put("pagesize", String.valueOf(10));
        String sign = SignUtil.generateSign(signParams);
        signParams.put("sign", sign);
        famousVideoViewModel.loadStudentsWatchVideos(signParams);
    }

    //获取推荐视频
    private void getRecommendVideos() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.network_state_msg), Toast.LENGTH_SHORT);
            return;
        }

        Map<String, String> signParams = new HashMap<>();
        signParams.put("homorpaid", homeworkId);
        // First page of 10 items, with the same pageIndex and pageSize keys as the special-video
        // request.
        signParams.put("pageIndex", String.valueOf(1));
        signParams.put("pageSize", String.valueOf(10));
        String sign = SignUtil.generateSign(signParams);
        signParams.put("sign", sign);
        famousVideoViewModel.loadAvailableVideos(signParams);
    }

    /**
     * Starts the permission check and the four list requests one after another without waiting, so
     * their results can arrive in any order.
     */
    public void loadData() {
        //校验用户权限
        checkUserPermission();
        //请求专属视频
        getSecialVideos();
        //请求你的老师
        getYourOwner();
        //请求学生都在看
        getStudentsWatch();
        //请求推荐视频
        getRecommendVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, which reaches every view through it.
        recommendFamousvideosBinding = DataBindingUtil.setContentView(this, R.layout.home_list);
        mContext = this;
        initData();
        initViews();
        loadData();
    }

    /**
     * 检查用户权限
     */
    private void checkUserPermission() {
        // Reset to false before the request, so a failed call or a response without data leaves
        // the flag false instead of keeping an older result.
        SharedPrefs.putBoolean("VIP_PERMISSION", false);

        Map<String, String> signParams = new HashMap<>();
        // A current timestamp is the only parameter signed for this request.
        signParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = SignUtil.generateSign(signParams);
        signParams.put("sign", sign);
        PermissionApi getStudentPermission = RetrofitClient.getInstance().create(PermissionApi.class);
        getStudentPermission.getPermissionByUser(signParams).enqueue(new BaseCallback<GetPermissionResult>() {
            @Override
            public void onSuccess(GetPermissionResult result) {
                if (result == null || result.getData() == null) {
                    return;
                }
                boolean famousVideoPermission = false;
                List<GetPermissionResult.DataBean> pems = result.getData();
                for (GetPermissionResult.DataBean ata : pems) {
                    // Product type 2 with flag "1" means active, and the loop stops at the first
                    // match. Example: entries [type 1 flag "1", type 2 flag "0", type 2 flag "1"]
                    // give true at the third entry.
                    if (ata.getProductType() == 2) {
                        if (ata.getFlag() != null && ata.getFlag().equals("1")) {
                            famousVideoPermission = true;
                            break;
                        }
                    }
                }
                //名校视频是否激活
                SharedPrefs.putBoolean("VIP_PERMISSION", famousVideoPermission);
            }
        });
    }
}
