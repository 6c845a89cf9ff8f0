/*
 * Lists the videos attached to one question of a homework, 20 per request, with the refresh layout
 * driving pull-down refresh and load-more. The adapter is built over videoList, so the ListView
 * shows that list's contents. The first load runs from onCreate as a pull-down refresh, and onStop
 * cancels the tagged request.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.VideoListAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetUserVideoResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuesVideoListActivity extends BaseFragActivity implements
		View.OnClickListener {

	VideoListAdapter videoAdapter;
	LinearLayout loadingLayout;
	TextView noVideoText;
	private SmartRefreshLayout refreshLayout;
	Context context;
	int quesId;// 试题id
	private int homeworkId;
	/**
	 * Fixed page size, sent as pagesize.
	 */
	private final int pageSize = 20;
	/**
	 * One-based page number, sent as pageindex; loadVideos sends it but never changes it.
	 */
	int pageIndex = 1;
	List<GetUserVideoResult.DataEntity> videoList = new ArrayList<GetUserVideoResult.DataEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ques_video_list);

		context = this;
		readIntentExtras();
		initViews();
		loadVideos(true);
	}

	private void readIntentExtras() {
		// The homework id is read from the extra named HOMEWOK_ID; a sender using any other key
		// leaves it at 0.
		homeworkId = getIntent().getIntExtra("HOMEWOK_ID", 0);
		quesId = getIntent().getIntExtra("QUES_ID", 0);
	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_LL);// 返回按钮
		backLayout.setOnClickListener(this);

		TextView titleText = (TextView) findViewById(R.id.title_TV);// 标题
		titleText.setText(getString(R.string.view_video));

		Button button=(Button) findViewById(R.id.next_BTN);
		button.setVisibility(View.GONE);

		// 网络数据加载动画
		loadingLayout = (LinearLayout) findViewById(R.id.loading_video_LL);
		// Stays visible until the first load ends; onRestart checks it to decide whether to
		// reload.
		loadingLayout.setVisibility(View.VISIBLE);

		// 没有视频的提示信息
		noVideoText = (TextView) findViewById(R.id.no_video_TV);
		
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.a(new refreshListener(this));
		refreshLayout.a(new loadMoreListener(this));
		
		ListView listView=(ListView) findViewById(R.id.lv_video_list);
		listView.setDivider(getResources().getDrawable(R.drawable.notice_list_divider));
		listView.setDividerHeight(1);
		videoAdapter = new VideoListAdapter(context, videoList);
		listView.setAdapter(videoAdapter);
		listView.setOnItemClickListener(new videoItemClickListener(this));
	}
	
	//停止下拉刷新和加载更多
	final void finishRefreshing(){
		refreshLayout.m();
		refreshLayout.n();
	}

	@Override
	public void onClick(View view) {
		// Only the back layout is registered with this listener.
		switch (view.getId()) {
		case R.id.back_LL:// 返回
			finish();
			break;
		}
	}

	// 加载视频列表
	final void loadVideos(boolean isPullDownRefresh) {
		// isPullDownRefresh is only forwarded to the callback; the query itself is the same either
		// way.
		if (NetworkUtil.isConnected(context)) {
			// 加载网络数据
			RequestBuilder builder = new RequestBuilder();
			Map<String, String> param = new HashMap<String, String>();
			param.put("quesid", String.valueOf(quesId));
			param.put("homeworkid", String.valueOf(homeworkId));
			param.put("pagesize", String.valueOf(pageSize));
			param.put("pageindex", String.valueOf(pageIndex));
			String url = builder.buildUrl(ApiUrls.GET_USER_VIDEOS, param, null);

			// The tag matches the one cancelled in onStop.
			RequestSender.sendRequest(context, url, new videoListCallback(
					this, isPullDownRefresh), "get_user_videos_request");
		} else {
			// 做网络没有连接的提示
			ToastUtil.showToast(context, getString(R.string.net_notconnect),
					Toast.LENGTH_SHORT);
			// Offline, finishRefreshing runs and the loading layout is hidden, so onRestart will
			// not retry.
			finishRefreshing();
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onStop() {
		// 取消请求
		XyApplication.getInstance().cancelPendingRequests("get_user_videos_request");
		super.onStop();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// The first page was still loading when the screen stopped, so request it again.
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadVideos(true);
		}
	}

}
