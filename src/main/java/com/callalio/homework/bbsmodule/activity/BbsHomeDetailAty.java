/*
 * Shows one forum topic and its replies, lets the user like it, and opens the reply screen.
 * onCreate reads the topic from the "topicinfo" extra, copies its date, author, content, reply
 * count and like value into topicReply, binds the views, registers on the EventBus and requests
 * the first page of replies. The topic's ID keys the reply and like requests, so initTopicReply
 * must run before either one. A ReplyAddedEvent bumps the displayed reply counts. onStop cancels
 * both tagged requests, and onRestart resets paging and reloads.
 */
package com.callalio.homework.bbsmodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.bean.GetBbsTopicInfoResult;
import com.callalio.homework.bbsmodule.bean.GetBbsTopicListResult;
import com.callalio.homework.bbsmodule.common.ApiUrls;
import com.callalio.homework.bbsmodule.common.AppManager;
import com.callalio.homework.bbsmodule.event.ReplyAddedEvent;
import com.callalio.homework.bbsmodule.net.UrlBuilder;
import com.callalio.homework.bbsmodule.util.BbsRequest;
import com.callalio.homework.bbsmodule.util.ClickUtils;
import com.callalio.homework.bbsmodule.util.NetworkUtils;
import com.callalio.homework.bbsmodule.util.StatsUtils;
import com.callalio.homework.bbsmodule.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题详细页
 */
public class BbsHomeDetailAty extends Activity implements View.OnClickListener {
	Context context;
	
	TopicRepliesAdapter repliesAdapter;
	PullToRefreshListView pullToRefreshList;
	ListView listView;
	
	GetBbsTopicListResult.DataEntity topic;
	/**
	 * The topic's own post in reply-entity form, filled by initTopicReply from the topic fields.
	 */
	GetBbsTopicInfoResult.DataEntity.TopicRepliesEntity topicReply;
	List<GetBbsTopicInfoResult.DataEntity.TopicRepliesEntity> replies = new ArrayList<GetBbsTopicInfoResult.DataEntity.TopicRepliesEntity>();
	
	LinearLayout loadingLayout;
	boolean isLoading = false;
	private Button replyButton;
	private ImageView goodIcon;

	/**
	 * Starts at page 1 with 5 per page; onRestart resets to page 1 with 10 per page.
	 */
	int pageIndex = 1;
	int pageSize = 5;
	int pageOffset = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_bbs_homedetail);

		AppManager.getInstance().addActivity(this);

		// Must come first: loadReplies and likeTopic read topic's ID, and this method dereferences
		// topic directly.
		initTopicReply();
		initViews();
		// Registered before the first load; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		loadReplies();
	}

	private void initTopicReply() {
		// The extra must hold a GetBbsTopicListResult.DataEntity, or the cast fails.
		topic = (GetBbsTopicListResult.DataEntity) getIntent().getSerializableExtra("topicinfo");
		topicReply = new GetBbsTopicInfoResult.DataEntity.TopicRepliesEntity();
		topicReply.setCreateDateStr(topic.getCreateDateStr());
		topicReply.setUserName(topic.getUserName());
		topicReply.setReplyContent(topic.getTopicContent());
		topicReply.setReplyCount(topic.getReplyCount());
		topicReply.setGood(topic.getGood());
	}
	
	private void initViews() {
		LinearLayout back = findViewById(R.id.back_LL);
		back.setOnClickListener(this);

		TextView title = findViewById(R.id.title_TV);
		title.setText(getString(R.string.bbs_home_title));

		Button postButton = findViewById(R.id.next_BTN);
		postButton.setVisibility(View.GONE);
		
		replyButton = findViewById(R.id.reply_topic_BTN);
		goodIcon = findViewById(R.id.good_IV);
		replyButton.setOnClickListener(this);
		goodIcon.setOnClickListener(this);
		

		loadingLayout = findViewById(R.id.loading_homework_LL);
		// Shown at once because onCreate starts loadReplies right after initViews.
		loadingLayout.setVisibility(View.VISIBLE);

		pullToRefreshList = findViewById(R.id.choose_homework_LV);
		pullToRefreshList.setOnRefreshListener(new TopicDetailRefreshListener(this));
		
		listView = pullToRefreshList.getRefreshableView();
		listView.setOnScrollListener(new TopicDetailScrollListener(this));
	}

	public void loadReplies() {
		if (topic == null) {
			return;
		}
		if (!NetworkUtils.isConnected(context)) {
			ToastUtils.show(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		UrlBuilder urlHelper = new UrlBuilder();
		Map<String, String> parameters = new HashMap<String, String>();
		// IDs and paging numbers become strings by concatenating with "".
		parameters.put("topicid", topic.getID() + "");
		parameters.put("pageindex", pageIndex + "");
		parameters.put("pagesize", pageSize + "");
		String url = urlHelper.buildUrl(ApiUrls.GET_BBS_TOPIC_INFO, parameters, null);

		BbsRequest getTopicInfoRequest = new BbsRequest(
				url, new TopicInfoListener(this), new TopicInfoErrorListener(this));		
		// One retry; Volley grows the timeout from 20000 ms to 40000 ms for it.
		getTopicInfoRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				1,
				1.0F));
		AppManager.getInstance().addRequest(getTopicInfoRequest, "get_bbs_topicinfo_request");
	}

	@Override
	public void onClick(View v) {
		if (ClickUtils.isFastDoubleClick()) { return; }
		int id = v.getId();
		if (id == R.id.back_LL) {
			this.finish();
		} else if (id == R.id.reply_topic_BTN) {
			Intent intent = new Intent(this,BbsReplyAty.class);
			// The reply screen receives the topic ID under "topicId".
			intent.putExtra("topicId", topic.getID());
			startActivity(intent);
		} else if (id == R.id.good_IV) {
			// likeTopic sends nothing when topic is null or the device is offline; the check below
			// tests the same two conditions, so the icon stays enabled if no request was sent.
			likeTopic();
			// The like icon is disabled once a like request is sent, so each screen instance sends
			// at most one like request.
			if (topic != null && NetworkUtils.isConnected(context)) {
				v.setEnabled(false);
			}
		}
	}
	
	public void likeTopic() {
		if (topic == null) {
			return;
		}
		if (!NetworkUtils.isConnected(context)) {
			ToastUtils.show(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		UrlBuilder urlHelper = new UrlBuilder();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("topicid", topic.getID() + "");
		// The like is recorded against the current user's ID.
		parameters.put("userid", AppManager.getInstance().getUserId());
		String url = urlHelper.buildUrl(ApiUrls.SET_BBS_TOPIC_GOOD, parameters, null);

		BbsRequest setTopicGoodRequest = new BbsRequest(
				url, new TopicGoodListener(this), new TopicGoodErrorListener(this));		
		setTopicGoodRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				1,
				1.0F));
		// Tag matched by onStop's cancelRequests.
		AppManager.getInstance().addRequest(setTopicGoodRequest, "set_bbs_topicgood_request");
	}
	
	// EventBus callback: a reply was posted to this topic
	public void onEvent(ReplyAddedEvent event) {
		// Bumps the reply count on both the topic and the first entry of replies, then redraws.
		// The list part is skipped while the replies have not loaded yet.
		topic.setReplyCount(topic.getReplyCount() + 1);
		if (!replies.isEmpty() && repliesAdapter != null) {
			// E.g. an entry showing 3 replies becomes 4 before the list is redrawn.
			replies.get(0).setReplyCount(replies.get(0).getReplyCount() + 1);
			repliesAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// After coming back, e.g. from the reply screen, replies reload from page 1.
		pageIndex = 1;
		pageSize = 10;
		pageOffset = 0;
		loadReplies();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsUtils.onPageStart(this.getClass().getName());
		StatsUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		StatsUtils.onPageEnd(this.getClass().getName());
		StatsUtils.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any pending reply load or like request while the screen is not visible.
		AppManager.getInstance().cancelRequests("get_bbs_topicinfo_request");
		AppManager.getInstance().cancelRequests("set_bbs_topicgood_request");
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
