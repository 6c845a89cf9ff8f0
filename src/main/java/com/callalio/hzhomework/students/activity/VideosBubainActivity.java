/*
 * Requests the video rows for the subject named in the SUBJECT_NAME extra and holds helpers that
 * turn those rows into a textbook, catalog and video tree. loadVideoList sends the request tagged
 * GET_BUBIAN_VIDEO_LIST_REQUEST to VideoListListener, and initViews shows the loading layout
 * meanwhile. buildNodes flattens dataList into videoList with numeric ids and parent ids.
 * addChildNodes follows those ids to attach TreeNode children with BubianVideosHolder views.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.BubianVideoBean;
import com.callalio.hzhomework.students.bean.GetBubianVideoListResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.holder.BubianVideosHolder;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideosBubainActivity extends BaseFragActivity implements OnClickListener {

	Context context;
	LinearLayout loadingLayout;
	RelativeLayout containerLayout;
	
	private List<BubianVideoBean> videoList = new ArrayList<>();
	/**
	 * Raw rows from the server; buildNodes reads this list, so it must be set before buildNodes
	 * runs.
	 */
	List<GetBubianVideoListResult.DataBean> dataList;
	com.unnamed.b.atv.model.TreeNode treeAdapter;
	
	@Override
	protected void onCreate(Bundle savedIntanceState) {
		super.onCreate(savedIntanceState);
		setContentView(R.layout.activity_videos_new);
		
		context = this;
		
		loadVideos();
		initViews();
	}
	
	private void loadVideos() {
		String subjectName = getIntent().getStringExtra("SUBJECT_NAME");
		loadVideoList(subjectName);
	}
	
	//按教材、目录、视频三级构建节点列表
	private void buildNodes(int key, BubianVideoBean parent) {
		for(GetBubianVideoListResult.DataBean bean : dataList) {
			if(key == 0) {
				BubianVideoBean data = new BubianVideoBean(videoList.size() + 1, bean.getTextBook());
				if(!videoList.contains(data)) {
					videoList.add(data);
					buildNodes(key+1, data);
				}
			} else if(key == 1) {
				if(bean.getTextBook().equals(parent.getName())) {
					BubianVideoBean data = new BubianVideoBean(videoList.size()+1, bean.getCatalog(), parent.getId());
					if(!videoList.contains(data)) {
						videoList.add(data);
						buildNodes(key+1, data);
					}
				}
			} else {
				if(bean.getCatalog().equals(parent.getName())) {
					BubianVideoBean data = new BubianVideoBean(videoList.size()+1, bean.getVideoName(), parent.getId(), bean.getOssKey());
					if(!videoList.contains(data)) {
						videoList.add(data);
					}
				}
			}
		}
	}
	
	/**
	 * Attaches each entry whose parent id equals parentId, sets its level one below node, then
	 * recurses with that entry's id; every call scans the whole of videoList.
	 */
	private void addChildNodes(com.unnamed.b.atv.model.TreeNode node, int parentId) {
		for(BubianVideoBean bean : videoList) {
			if(bean.getParentId() == parentId) {
				bean.setLevel(node.getLevel() + 1);
				com.unnamed.b.atv.model.TreeNode subNode = new com.unnamed.b.atv.model.TreeNode(bean).setViewHolder(
					new BubianVideosHolder(context));
				node.addChild(subNode);
				
				addChildNodes(subNode, bean.getId());
			}
		}
	}
	
	private void loadVideoList(String subjectName) {
		RequestBuilder requestBuilder = new RequestBuilder();
		Map<String, String> params = new HashMap<>();
		params.put("subject", subjectName);
		// The subject goes in as a query parameter; the third buildUrl argument is null.
		String url = requestBuilder.buildUrl(ApiUrls.BUBIAN_VIDEO_LIST_URL, params, null);
		RequestSender.sendRequest(context, url, new VideoListListener(this),
			"GET_BUBIAN_VIDEO_LIST_REQUEST");
	}
	
	private void initViews() {
		//bar
		LinearLayout back = (LinearLayout) findViewById(R.id.back_LL);
		back.setOnClickListener(this);
		
		Button next = (Button) findViewById(R.id.next_BTN);
		next.setVisibility(View.GONE);
		
		TextView title = (TextView) findViewById(R.id.title_TV);
		title.setText(getString(R.string.xueyi_video));
		
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		// The loading layout starts visible while the request is outstanding.
		loadingLayout.setVisibility(View.VISIBLE);
		
		containerLayout = (RelativeLayout) findViewById(R.id.container_RL);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		  case R.id.back_LL:
			this.finish();
		    break;
		}
	}
	
	@Override
	public void onStop() {
		// Cancels pending requests under both tags before the screen stops.
		XyApplication.getInstance().cancelPendingRequests("get_more_url_request");
		XyApplication.getInstance().cancelPendingRequests("GET_BUBIAN_VIDEO_LIST_REQUEST");
		super.onStop();
	}
	
}
