/*
 * Shows one subject's video catalogue as a two-column grid of headed sections, with a shimmer
 * skeleton until data arrives. newInstance stores the subject id in the arguments, onCreate reads
 * it, and onCreateView builds the list and adapter before starting the loads. getVideoData wraps
 * three signed Retrofit calls in Observables and zips them, so the list is rebuilt only once all
 * three succeed, while a failure only hides the skeleton. Video taps open playback and header
 * arrow taps open the full list for that section.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.VideoSectionAdapter;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.GetVideoResult;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.bean.VideoSection;
import com.callalio.hzhomework.students.famousvideo.api.VideoCatalogApi;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * @description：全部课程子视图
 */
public class VideoListFragment extends BaseFragment {
    public static final String SUBJECT_ID = "SUBJECT_ID";
    /**
     * Defaults to 1 but is replaced in onCreate by the argument; every request and the full-list
     * jump use it.
     */
    private int mSubjectId = 1;
    private Context mContext;
    private VideoSectionAdapter mAdapter;
    /**
     * Passed to mAdapter at construction and later refilled in place rather than replaced; clicks
     * index into it by adapter position.
     */
    private List<VideoSection> mVideoSectionList = new ArrayList<>();
    private RecyclerViewSkeletonScreen mSkeletonScreen;

    private void findViewsAndSetListener(View view) {

        RecyclerView mRvVideoList = view.findViewById(R.id.rv_video_list);
        // Two columns; headers and videos share this one grid.
        mRvVideoList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new VideoSectionAdapter(R.layout.activity_video_list_item,
                R.layout.video_header, mVideoSectionList);
        mRvVideoList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Taps for which ClickGuard.isRapidClick returns true are ignored before any lookup.
            if (ClickGuard.isRapidClick()) {
                return;
            }

            VideoSection section = mVideoSectionList.get(position);
            // Headers do nothing here; a video opens PlayVideoActivity with its key, name and free
            // flag, which getVideoData sets to true for every item of the free section.
            if (!section.isHeader) {
                //普通item
                PlayVideoActivity.jumpToMe(mContext, section.t.getNewOsskey(),
                        section.t.getName(), section.t.isFree());

            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            //头部
            VideoSection section = mVideoSectionList.get(position);
            // The header's "see all" arrow (the child view the adapter listens to) opens the full
            // list with the section title, its type id (0, 1 or 2, set in getVideoData) and the subject.
            if (section.isHeader && view1.getId() == R.id.ivArrow) {
                FullVideoListActivity.jumpToMe(mContext, section.header,
                        section.getTypeId(), mSubjectId);
            }
        });

        // 初始化占位图
        RecyclerViewSkeletonScreen.Builder skeletonScreenBuilder = Skeleton.bind(mRvVideoList);
        // The skeleton is bound with the real adapter, so hiding it puts that adapter back on the
        // RecyclerView.
        skeletonScreenBuilder.adapter(mAdapter); // 设置adapter
        skeletonScreenBuilder.load(R.layout.skeleton_video); // 设置自定义骨架布局样式
        skeletonScreenBuilder.color(R.color.bg);
        skeletonScreenBuilder.shimmer(true);
        // Shown at once; only the zip combiner or its error handler hides it.
        mSkeletonScreen = skeletonScreenBuilder.show(); //显示骨架图
    }

    private void getBasicData() {
        // Reads the Bundle set by newInstance; a missing key reads as 0.
        mSubjectId = getArguments().getInt(SUBJECT_ID);
    }


    /**
     * 查询免费精品课，我的专属，同学都在看
     */
    private void getVideoData() {

        // Each request is wrapped in Observable.create so zip can wait on it; nothing is sent
        // until zip subscribes.
        Observable<GetVideoResult> freeVideoObservable = Observable.create((ObservableOnSubscribe<GetVideoResult>) emitter -> {
            // The grade is read from SharedPrefs when the request starts, not when the fragment is
            // created.
            int mGao1 = SharedPrefs.getInt("GRADE_ID");
            Map<String, String> params = new HashMap<>();
            params.put("subjectid", String.valueOf(mSubjectId));
            params.put("gradeid", String.valueOf(mGao1));
            params.put("count", String.valueOf(4));
            // The sign is computed from the map holding subjectid, gradeid and count, then added.
            params.put("sign", SignUtil.generateSign(params));
            RetrofitClient.getInstance().create(VideoCatalogApi.class)
                    .getFreeVideo(params)
                    .enqueue(new BaseCallback<GetVideoResult>(error -> emitter.tryOnError(new Exception(error))) {
                        @Override
                        public void onSuccess(GetVideoResult result) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(Call<GetVideoResult> call, Throwable t) {
                            // super keeps BaseCallback's own failure handling before the error is
                            // passed to the stream.
                            super.onFailure(call, t);
                            emitter.tryOnError(t);
                        }
                    });
        });

        Observable<GetVideoResult> exclusiveObservable = Observable.create((ObservableOnSubscribe<GetVideoResult>) emitter -> {
            Map<String, String> params = new HashMap<>();
            params.put("subjectid", String.valueOf(mSubjectId));
            // homorpaid is sent empty here and in the next request.
            params.put("homorpaid", "");
            params.put("sign", SignUtil.generateSign(params));

            RetrofitClient.getInstance().create(VideoCatalogApi.class)
                    .getExclusiveVideo(params)
                    .enqueue(new BaseCallback<GetVideoResult>(error -> emitter.tryOnError(new Exception(error))) {
                        @Override
                        public void onSuccess(GetVideoResult result) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(Call<GetVideoResult> call, Throwable t) {
                            super.onFailure(call, t);
                            emitter.tryOnError(t);
                        }
                    });

        });

        Observable<GetVideoResult> studentsWatchObservale = Observable.create((ObservableOnSubscribe<GetVideoResult>) emitter -> {
            Map<String, String> params = new HashMap<>();
            params.put("subjectid", String.valueOf(mSubjectId));
            params.put("pagesize", "4");
            params.put("homorpaid", "");
            params.put("sign", SignUtil.generateSign(params));

            RetrofitClient.getInstance().create(VideoCatalogApi.class)
                    .getStudentsWatchVideos(params)
                    .enqueue(new BaseCallback<GetVideoResult>(error -> emitter.tryOnError(new Exception(error))) {
                        @Override
                        public void onSuccess(GetVideoResult result) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(Call<GetVideoResult> call, Throwable t) {
                            super.onFailure(call, t);
                            emitter.tryOnError(t);
                        }
                    });
        });

        // zip combines the single emission of each request; if any one errors, the combiner never
        // runs and the error handler only hides the skeleton, leaving the list as it was.
        Observable.zip(freeVideoObservable, exclusiveObservable, studentsWatchObservale,
                (freeVideoResult, exclusiveResult, studentsWatchResult) -> {
                    // Cleared so a reload replaces the sections rather than appending to them.
                    mVideoSectionList.clear();

                    // 免费精品课
                    if (freeVideoResult.getData() != null && !freeVideoResult.getData().isEmpty()) {
                        // Headers carry type ids 0, 1 and 2 in this order, which the header arrow
                        // passes to FullVideoListActivity; a section whose data is null or empty
                        // gets no header and no items.
                        mVideoSectionList.add(new VideoSection(true, "免费精品课", 0));
                        for (VideoInfoBean infoBean : freeVideoResult.getData()) {
                            infoBean.setFree(true);
                            mVideoSectionList.add(new VideoSection(infoBean));
                        }

                    }

                    // 我的专属
                    if (exclusiveResult.getData() != null && !exclusiveResult.getData().isEmpty()) {
                        mVideoSectionList.add(new VideoSection(true, "我的专属", 1));
                        // At most four exclusive items are added: 7 results give 4 items, 2
                        // results give 2.
                        for (int i = 0; i < 4 && i < exclusiveResult.getData().size(); i++) {
                            VideoInfoBean infoBean = exclusiveResult.getData().get(i);
                            mVideoSectionList.add(new VideoSection(infoBean));
                        }
                    }

                    // 同学都在看
                    if (studentsWatchResult.getData() != null && !studentsWatchResult.getData().isEmpty()) {
                        mVideoSectionList.add(new VideoSection(true, "同学都在看", 2));
                        for (VideoInfoBean infoBean : studentsWatchResult.getData()) {
                            mVideoSectionList.add(new VideoSection(infoBean));
                        }
                    }

                    // The UI work happens inside the combiner, so the subscriber below does
                    // nothing with the returned list.
                    mSkeletonScreen.hide();
                    mAdapter.notifyDataSetChanged();
                    return mVideoSectionList;

                }).subscribe(sections -> { }, error -> mSkeletonScreen.hide());

    }

    public static VideoListFragment newInstance(int subjectId) {
        Bundle mBundle = new Bundle();
        mBundle.putInt(SUBJECT_ID, subjectId);
        VideoListFragment videoListFragment = new VideoListFragment();
        // Arguments are set before the fragment is attached and are kept if it is recreated, so
        // getBasicData can read them in onCreate.
        videoListFragment.setArguments(mBundle);
        return videoListFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for starting activities from the click listeners.
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBasicData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_video_sub_list, container, false);
        // Must run before getVideoData, whose combiner uses mAdapter and mSkeletonScreen.
        findViewsAndSetListener(layout);
        getVideoData();
        return layout;
    }
}
