/*
 * Shows a two-column grid of videos for one subject, in a list chosen by type. onCreate reads the
 * type and subject id from the arguments built by newInstance. onCreateView clears the list,
 * builds the adapter, empty view and shimmer skeleton, then getVideoList sends one of three signed
 * requests. Each success callback hides the skeleton and appends to mVideoList, the list the
 * adapter displays. Free videos are flagged as they arrive, so a tap hands that flag to
 * PlayVideoActivity.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter2.FreeVideoAdapter;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.GetVideoResult;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.famousvideo.api.VideoCatalogApi;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.viewhelper.WrapGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 视频列表
 */

public class FullVideoListFragment extends BaseFragment {

    public static final String TYPE_ID = "TYPE_ID";
    public static final String SUBJECT_ID = "SUBJECT_ID";

    /**
     * Both defaults are overwritten in onCreate from the arguments; Bundle.getInt gives 0 for a
     * missing key.
     */
    private int mTypeId = 0;
    private int mSubjectId = 1;
    private Context mContext;
    private FreeVideoAdapter mAdapter;
    /**
     * Shared with the adapter; it lives as long as the fragment object, not the view, which is why
     * onCreateView clears it.
     */
    private List<VideoInfoBean> mVideoList = new ArrayList<>();
    private RecyclerViewSkeletonScreen mSkeletonScreen;

    private void findViewsAndSetListener(View view) {
        RecyclerView rvCategoryList = view.findViewById(R.id.rv_video_list);
        rvCategoryList.setLayoutManager(new WrapGridLayoutManager(mContext, 2));
        mAdapter = new FreeVideoAdapter(mVideoList);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (!ClickGuard.isRapidClick()) {
                // The position indexes mVideoList directly, because the adapter is built on it.
                VideoInfoBean data = mVideoList.get(position);
                // Passes isFree(), which only getFreeVideoList sets to true; items from the other
                // two requests keep whatever the bean holds.
                PlayVideoActivity.jumpToMe(mContext, data.getNewOsskey(), data.getName(), data.isFree());
            }
        });
        @SuppressLint("InflateParams")
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_video_empty_view, null, false);
        // Set before the adapter is bound, so the empty view can show as soon as the list is
        // empty.
        mAdapter.setEmptyView(emptyView);
        mAdapter.bindToRecyclerView(rvCategoryList);
        RecyclerViewSkeletonScreen.Builder b = Skeleton.bind(rvCategoryList);
        b.adapter(mAdapter);
        b.load(R.layout.item_free_video);
        b.color(R.color.shimmer_color);
        b.shimmer(true);
        // The skeleton is built over the same adapter and the item_free_video layout. Each callback
        // calls mSkeletonScreen.hide(), on success before notifying the adapter, and on failure.
        mSkeletonScreen = b.show();
    }

    private void getBasicData() {
        // Reads the bundle from newInstance; the missing-key defaults are type 0 and subject 0.
        mTypeId = getArguments().getInt(TYPE_ID);
        mSubjectId = getArguments().getInt(SUBJECT_ID);
    }

    private void getExclusiveVideoList() {
        Map<String, String> params = new HashMap<>();
        params.put("subjectid", String.valueOf(mSubjectId));
        // An empty homorpaid value is still sent and included in the sign.
        params.put("homorpaid", "");
        // The sign covers the entries already in the map, so it must be added after them.
        params.put("sign", SignUtil.generateSign(params));
        VideoCatalogApi videoCatalogApi = RetrofitClient.getInstance().create(VideoCatalogApi.class);
        // The constructor's error lambda and onFailure both hide the skeleton, so the placeholder
        // goes away on every failure path shown.
        videoCatalogApi.getExclusiveVideo(params).enqueue(new BaseCallback<GetVideoResult>(error -> mSkeletonScreen.hide()) {
            @Override
            public void onSuccess(GetVideoResult model) {
                mSkeletonScreen.hide();
                if (model != null && model.getData() != null) {
                    // Appends without clearing: each view gets a fresh list only because
                    // onCreateView clears it.
                    mVideoList.addAll(model.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<GetVideoResult> call, Throwable t) {
                super.onFailure(call, t);
                mSkeletonScreen.hide();
            }
        });
    }

    private void getFreeVideoList() {
        int gradeId = SharedPrefs.getInt("GRADE_ID");
        Map<String, String> params = new HashMap<>();
        params.put("subjectid", String.valueOf(mSubjectId));
        params.put("gradeid", String.valueOf(gradeId));
        // Asks for up to 100 free videos for this subject and the stored grade.
        params.put("count", String.valueOf(100));
        params.put("sign", SignUtil.generateSign(params));
        VideoCatalogApi videoCatalogApi = RetrofitClient.getInstance().create(VideoCatalogApi.class);
        videoCatalogApi.getFreeVideo(params).enqueue(new BaseCallback<GetVideoResult>(error -> mSkeletonScreen.hide()) {
            @Override
            public void onSuccess(GetVideoResult model) {
                mSkeletonScreen.hide();
                if (model != null && model.getData() != null) {
                    for (VideoInfoBean info : model.getData()) {
                        // Each item is marked free before it joins the list, so a tap passes true
                        // for these videos.
                        info.setFree(true);
                        mVideoList.add(info);
                    }
                    // One notify after the loop instead of one per item.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<GetVideoResult> call, Throwable t) {
                super.onFailure(call, t);
                mSkeletonScreen.hide();
            }
        });
    }

    private void getStudentWatchList() {
        Map<String, String> params = new HashMap<>();
        params.put("subjectid", String.valueOf(mSubjectId));
        // Page size is sent as the literal "100".
        params.put("pagesize", "100");
        params.put("homorpaid", "");
        params.put("sign", SignUtil.generateSign(params));
        VideoCatalogApi videoCatalogApi = RetrofitClient.getInstance().create(VideoCatalogApi.class);
        videoCatalogApi.getStudentsWatchVideos(params).enqueue(new BaseCallback<GetVideoResult>(error -> mSkeletonScreen.hide()) {
            @Override
            public void onSuccess(GetVideoResult model) {
                mSkeletonScreen.hide();
                if (model != null && model.getData() != null) {
                    mVideoList.addAll(model.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<GetVideoResult> call, Throwable t) {
                super.onFailure(call, t);
                mSkeletonScreen.hide();
            }
        });
    }

    /**
     * Type 0 loads free videos, 1 exclusive videos and 2 videos students watched. Any other type
     * sends no request, so mSkeletonScreen.hide() is never called.
     */
    private void getVideoList() {
        switch (mTypeId) {
            case 0:
                getFreeVideoList();
                break;
            case 1:
                getExclusiveVideoList();
                break;
            case 2:
                getStudentWatchList();
                break;
            default:
                break;
        }
    }

    public static FullVideoListFragment newInstance(int typeId, int subjectId) {
        Bundle args = new Bundle();
        args.putInt(TYPE_ID, typeId);
        args.putInt(SUBJECT_ID, subjectId);
        FullVideoListFragment fragment = new FullVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so getVideoList sees the real type.
        getBasicData();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        // The fragment can outlive its view inside a pager; clearing here keeps a new request from
        // appending to the old items.
        mVideoList.clear();
        // Views, adapter and skeleton must exist before the request, because the callbacks use
        // mSkeletonScreen and mAdapter.
        findViewsAndSetListener(rootView);
        getVideoList();

        return rootView;
    }
}
