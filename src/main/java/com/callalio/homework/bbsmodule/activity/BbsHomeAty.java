/*
 * Shows the forum home screen: the user's class list in a spinner and a pull-to-refresh list of
 * topics for the chosen class. onCreate binds the views and then requests the class list.
 * showClasses builds the spinner labels, restores the saved index and attaches
 * ClassSelectedListener. loadTopics requests one page using the classId, pageIndex and pageSize
 * fields. Both requests carry string tags, and onStop cancels them by those tags. onRestart resets
 * paging and reloads either the classes or the topics, depending on whether any class labels exist
 * yet.
 */
package com.callalio.homework.bbsmodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.bean.GetBbsTopicListResult;
import com.callalio.hzhomework.students.bean.UserClassListResult;
import com.callalio.homework.bbsmodule.common.ApiUrls;
import com.callalio.homework.bbsmodule.common.AppManager;
import com.callalio.homework.bbsmodule.common.CurrentUser;
import com.callalio.homework.bbsmodule.common.UserRole;
import com.callalio.homework.bbsmodule.net.UrlBuilder;
import com.callalio.homework.bbsmodule.util.BbsRequest;
import com.callalio.homework.bbsmodule.util.ClickUtils;
import com.callalio.homework.bbsmodule.util.NetworkUtils;
import com.callalio.homework.bbsmodule.util.PreferenceUtils;
import com.callalio.homework.bbsmodule.util.StatsUtils;
import com.callalio.homework.bbsmodule.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BbsHomeAty extends Activity implements View.OnClickListener {
	Context context;
	private List<String> classNames = new ArrayList<String>();
	LinearLayout loadingClassLayout;
	TextView noClassText;
	Spinner classSpinner;
	RelativeLayout topicListLayout;
	Button postButton;
	PullToRefreshListView pullToRefreshList;
	ListView topicList;
	
	List<GetBbsTopicListResult.DataEntity> topics = new ArrayList<GetBbsTopicListResult.DataEntity>();
	TopicListAdapter topicAdapter;
	LinearLayout loadingTopicsLayout;
	TextView noTopicsText;
	List<UserClassListResult.DataEntity> classList; 
	
	/**
	 * Sent as "classid" for topic requests and passed to the post screen as "CLASS_ID"; 0 until
	 * something assigns it.
	 */
	int classId;
	/**
	 * Paging state sent with each topic request; onRestart resets these to page 1, size 10, offset
	 * 0.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	int pageOffset = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_bbs_homelist);

		AppManager.getInstance().addActivity(this);

		initViews();
		
		loadUserClasses();
	}

	private void initViews() {
		LinearLayout back = findViewById(R.id.back_LL);
		back.setOnClickListener(this);

		TextView title = findViewById(R.id.title_TV);
		title.setText(getString(R.string.bbs_home_title));

		postButton = findViewById(R.id.next_BTN);
		postButton.setVisibility(View.VISIBLE);
		postButton.setText(getString(R.string.bbs_post));
		postButton.setOnClickListener(this);

		loadingClassLayout = findViewById(R.id.loading_class_list_LL);
		noClassText = findViewById(R.id.no_class_list_TV);
		classSpinner = findViewById(R.id.category_SP);

		topicListLayout = findViewById(R.id.bbs_topic_list_RL);
		loadingTopicsLayout = findViewById(R.id.loading_homework_LL);
		noTopicsText = findViewById(R.id.no_homework_info_TV);

		pullToRefreshList = findViewById(R.id.choose_homework_LV);
		pullToRefreshList.setOnRefreshListener(new BbsHomeRefreshListener(this));
		
		topicList = pullToRefreshList.getRefreshableView();
		topicList.setOnScrollListener(new BbsHomeScrollListener(this));
		topicList.setOnItemClickListener(new BbsHomeItemClickListener(this));
	}

	private void loadUserClasses() {
		// When offline, only a toast is shown, so the loading layout stays hidden and no request
		// is queued.
		if (!NetworkUtils.isConnected(context)) {
			ToastUtils.show(context, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		loadingClassLayout.setVisibility(View.VISIBLE);
		
		
		UrlBuilder urlHelper = new UrlBuilder();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("userid", AppManager.getInstance().getUserId());
		String url = urlHelper.buildUrl(ApiUrls.GET_USER_CLASS_LIST, parameters, null);

		BbsRequest getUserClassListRequest = new BbsRequest(
				url, new UserClassListListener(this), new UserClassListErrorListener(this));		
		// Volley waits 20000 ms and allows one retry; with multiplier 1.0 the retry timeout grows
		// to 20000 + 20000 × 1.0 = 40000 ms.
		getUserClassListRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				1,
				1.0F));
		// The tag is what onStop passes to cancelRequests.
		AppManager.getInstance().addRequest(getUserClassListRequest, "get_user_class_list_request");
	}
	/**
	 * Builds one label per class by joining grade and class names with no separator; teachers also
	 * get the subject name appended, e.g. "Grade 3" + "Class 2" + "Math".
	 */
	final void showClasses(List<UserClassListResult.DataEntity> classList) {
		classSpinner.setVisibility(View.VISIBLE);
		for (UserClassListResult.DataEntity userClass : classList) {
			StringBuilder className = new StringBuilder();
			// Labels are appended to classNames, and onRestart relies on this list being non-empty
			// to skip reloading classes.
			className.append(userClass.getGradeName()).append(userClass.getClassName());
			
			if (CurrentUser.role == UserRole.Teacher) {
				className.append(userClass.getSubjectName());
			}
			classNames.add(className.toString());
		}
		// Teachers get back their saved spinner position, while students are always forced to the
		// first class below.
		int classIndex = PreferenceUtils.getInt("xueyihzclass_index");
		
		if (CurrentUser.role == UserRole.Student) {
			classIndex = 0;
		}
		
		ClassSpinnerAdapter adapter = new ClassSpinnerAdapter(this,
				classNames);
		classSpinner.setAdapter(adapter);
		classSpinner.setOnItemSelectedListener(new ClassSelectedListener(this));
		// Guards an out-of-range saved index: e.g. saved index 5 with 3 classes falls back to 0.
		if (classIndex < classNames.size()) {
			classSpinner.setSelection(classIndex, true);
		} else {
			classSpinner.setSelection(0, true);
		}
	}

	/**
	 * Public, so callers can reload the topic page described by the current classId, pageIndex and
	 * pageSize; offline handling matches loadUserClasses.
	 */
	public void loadTopics() {
		if (!NetworkUtils.isConnected(context)) {
			ToastUtils.show(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		loadingTopicsLayout.setVisibility(View.VISIBLE);

		UrlBuilder urlHelper = new UrlBuilder();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("userid", AppManager.getInstance().getUserId());
		parameters.put("classid", String.valueOf(classId));
		parameters.put("pageindex", String.valueOf(pageIndex));
		parameters.put("pagesize", String.valueOf(pageSize));
		String url = urlHelper.buildUrl(ApiUrls.GET_BBS_TOPIC_LIST, parameters, null);

		BbsRequest getTopicListRequest = new BbsRequest(
				url, new TopicListListener(this), new TopicListErrorListener(this));		
		getTopicListRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				1,
				1.0F));
		AppManager.getInstance().addRequest(getTopicListRequest, "get_bbs_topiclist_request");
	}

	@Override
	public void onClick(View v) {
		// Drops the second tap of a rapid double tap, so the post screen is not opened twice.
		if (ClickUtils.isFastDoubleClick()) { return; }
		int id = v.getId();
		if (id == R.id.back_LL) {
			this.finish();
		} else if (id == R.id.next_BTN) {
			Intent intent = new Intent(context, BbsPostAty.class);
			// Passes the class currently selected, so a new post goes to that class.
			intent.putExtra("CLASS_ID", classId);
			startActivity(intent);
		} 
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen restarts paging from the first page.
		noTopicsText.setVisibility(View.GONE);
		pageIndex = 1;
		pageSize = 10;
		pageOffset = 0;
		// An empty classNames means the class list never arrived (e.g. offline at start), so that
		// is retried before any topics are loaded.
		if (classNames.isEmpty()) {
			loadUserClasses();
		} else {
			loadTopics();
		}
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
		// Cancels by the same tags given to addRequest; onRestart issues fresh requests
		// afterwards.
		AppManager.getInstance().cancelRequests("get_user_class_list_request");
		AppManager.getInstance().cancelRequests("get_bbs_topiclist_request");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
