/*
 * Shows a paged, pull-to-refresh list of videos for one question of one homework, fetched from a
 * signed server URL, and opens the playback screen for a tapped entry. onCreate reads both ids
 * from the intent, wires the views, then loads the first page. Refresh resets pageIndex to 1 and
 * reloads with clearing, while load-more increments pageIndex first and appends. A failed later
 * page rolls pageIndex back to where it was before the load-more. Requests carry a tag that onStop
 * cancels, and onRestart asks for the first page again if its loading view is still showing.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.VideoFileAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetUserVideoResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuesVideoListActivity extends BaseFragActivity implements View.OnClickListener {
    /**
     * Intent extra keys read by getBasicData; callers must store ints under these names, and a
     * missing extra becomes 0.
     */
    public static final String HOMEWOK_ID = "HOMEWOK_ID";
    public static final String QUES_ID = "QUES_ID";
    /**
     * One-based page number sent as pageindex; refresh resets it to 1 and load-more raises it
     * before requesting.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 20;
    private int homeworkId;
    private int quesId;

    private LinearLayout llLoadingVideoList;
    private TextView tvNoVideo;
    private SmartRefreshLayout refreshLayout;
    private Context mContext;

    private VideoFileAdapter videoListViewAdapter;
    /**
     * The adapter is built from this list, and each change to it is followed by
     * notifyDataSetChanged so the ListView shows the new rows.
     */
    private List<GetUserVideoResult.DataEntity> userVideoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_view);
        mContext = this;

        // Order matters: the ids must be read before the first request uses them, and the views
        // must exist before getMyVideoList touches the loading view and the adapter.
        getBasicData();
        findViewsAndSetListener();
        getMyVideoList(true);
    }

    private void getBasicData(){
        homeworkId = getIntent().getIntExtra(HOMEWOK_ID, 0);
        quesId = getIntent().getIntExtra(QUES_ID, 0);
    }

    private void findViewsAndSetListener() {
        LinearLayout returnLayout = findViewById(R.id.llReturn);
        returnLayout.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitleWithRtn);
        tvTitle.setText(getString(R.string.teacher_answer));

        Button btnRight = findViewById(R.id.btnRightWithRtn);
        btnRight.setVisibility(View.GONE);

        llLoadingVideoList = findViewById(R.id.ll_loading_video_list);
        // Stays visible until the first response or failure; onRestart checks it to tell whether
        // that first load finished.
        llLoadingVideoList.setVisibility(View.VISIBLE);

        tvNoVideo = findViewById(R.id.tvNoVideo);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts from page 1 with clearing, so the list is replaced
                // rather than appended to.
                tvNoVideo.setVisibility(View.GONE);
                pageIndex = 1;
                getMyVideoList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; getMyVideoList lowers it again if this page cannot be
                // loaded.
                pageIndex++;
                getMyVideoList(false);
            }
        });

        ListView videoListView = findViewById(R.id.video_list_listView);
        videoListView.setDivider(getResources().getDrawable(R.drawable.line));
        videoListView.setDividerHeight(1);
        videoListViewAdapter = new VideoFileAdapter(mContext, userVideoList);
        videoListView.setAdapter(videoListViewAdapter);
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter displays.
                GetUserVideoResult.DataEntity video = userVideoList.get(i);

                // 跳转至视频解析界面
                Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
                // IS_QUES and VIDEO_TYPE are fixed at 0; the question id goes as CLOSE_ID together
                // with the tapped video's id.
                intent.putExtra("IS_QUES", 0);
                intent.putExtra("CLOSE_ID", quesId);
                intent.putExtra("VIDEO_ID", video.getVideoID());
                intent.putExtra("VIDEO_TYPE", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Stops both the refresh and the load-more animation, because callers do not track which
     * gesture started the request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void getMyVideoList(final boolean isClear) {
        // When offline, the spinners stop, the list is left unchanged, and a load-more undoes its
        // page increment so the next attempt asks for the same page.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.not_connect_to_net), Toast.LENGTH_SHORT);
            finishRefresh();
            llLoadingVideoList.setVisibility(View.GONE);
            if (!isClear) {
                pageIndex--;
            }
            return;
        }
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("quesid", String.valueOf(quesId));
        params.put("homeworkid", String.valueOf(homeworkId));
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        params.put("pageindex", String.valueOf(pageIndex));
        // Example: the second load-more after a refresh sends pageindex=2 with pagesize=20, plus
        // both ids.
        final String requestUrl = builder.buildSignedUrl(ServerUrls.ApiUrls.userVideosUrl, params, null);

        // The tag given last is the one onStop cancels.
        HttpClient.get(mContext, requestUrl, new HttpCallback() {
            @Override
            public void onError(String error) {
                finishRefresh();
                llLoadingVideoList.setVisibility(View.GONE);
                // A first-page failure empties the list and shows the no-video text; a later-page
                // failure only rolls the page back.
                if (isClear) {
                    tvNoVideo.setVisibility(View.VISIBLE);
                    userVideoList.clear();
                    videoListViewAdapter.notifyDataSetChanged();
                } else {
                    pageIndex--;
                }
            }

            @Override
            public void onSuccess(String response) {
                finishRefresh();
                llLoadingVideoList.setVisibility(View.GONE);
                GetUserVideoResult getUserVideoResult = JsonUtil.parseJsonObject(response, GetUserVideoResult.class);
                // Only a parsed, non-null result whose code equals 1200 and whose data is non-null
                // is used; anything else is handled like an error.
                if (getUserVideoResult != null && getUserVideoResult.getCode() == 1200 &&
                        getUserVideoResult.getData() != null) {
                    List<GetUserVideoResult.DataEntity> userVideos = getUserVideoResult.getData();
                    // Page 1 replaces the entries and later pages append; after two full pages the
                    // list holds 40 entries, and a refresh brings it back to whatever page 1
                    // returns.
                    if (isClear) {
                        userVideoList.clear();
                    }
                    userVideoList.addAll(userVideos);
                    // The check is on the accumulated list, so an empty later page after earlier
                    // results keeps the message hidden.
                    if (userVideoList.isEmpty()) {
                        tvNoVideo.setText("此视频已下架，无法播放！");
                        tvNoVideo.setVisibility(View.VISIBLE);
                    } else {
                        tvNoVideo.setVisibility(View.GONE);
                    }
                    videoListViewAdapter.notifyDataSetChanged();
                } else {
                    if (isClear) {
                        tvNoVideo.setVisibility(View.VISIBLE);
                        userVideoList.clear();
                        videoListViewAdapter.notifyDataSetChanged();
                    } else {
                        pageIndex--;
                    }
                }
            }
        }, "get_user_videos_request");
    }

    @Override
    public void onStop() {
        // Cancels pending list requests by their tag before the stop completes.
        XyApplication.getInstance().cancelRequests((Object) "get_user_videos_request");
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The first page was still loading when the screen stopped, so request it again.
        if (llLoadingVideoList.getVisibility() == View.VISIBLE) {
            getMyVideoList(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back layout is registered with this listener.
            case R.id.llReturn:
                finish();
                break;
        }
    }
}
