/*
 * Shows a subject's videos from the local GaokaoVideoDao as an expandable tree. loadVideos reads
 * the rows for the SUBJECT_ID extra and builds the tree under a TreeNode root. initViews then
 * wraps that root in an AndroidTreeView inside container_RL, so loadVideos must run first.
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
import com.callalio.hzhomework.students.bean.GaokaoVideoBean;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.GaokaoVideoDao;
import com.callalio.hzhomework.students.holder.GaokaoVideosHolder;

import java.util.List;

public class VideosGaokaoActivity extends BaseFragActivity implements OnClickListener {
	
	private Context context;
	private List<GaokaoVideoBean> videoList;
	private com.unnamed.b.atv.model.TreeNode treeAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videos_new);
		
		context = this;
		
		loadVideos();
		initViews();
	}
	
	private void loadVideos() {
		// SUBJECT_ID defaults to 0 when the extra is absent.
		int subjectId = getIntent().getIntExtra("SUBJECT_ID", 0);
		videoList = new GaokaoVideoDao(context).getVideoList(subjectId);
		
		treeAdapter = com.unnamed.b.atv.model.TreeNode.root();
		// Parent id 0 marks top-level rows, so the tree grows downward from those rows.
		addChildNodes(treeAdapter, 0);
	}
	
	/**
	 * Works depth-first: each row whose parent id matches gets a level one deeper than node and a
	 * GaokaoVideosHolder view, and its own children are added before the next sibling. Every call
	 * scans the whole list, so n rows take about n squared checks.
	 */
	private void addChildNodes(com.unnamed.b.atv.model.TreeNode node, int parentId) {
		for(GaokaoVideoBean bean : videoList) {
			if(bean.getParentId() == parentId) {
				bean.setLevel(node.getLevel() + 1);
				com.unnamed.b.atv.model.TreeNode subNode = new com.unnamed.b.atv.model.TreeNode(bean).setViewHolder(
					new GaokaoVideosHolder(context));
				node.addChild(subNode);
				
				addChildNodes(subNode, bean.getId());
			}
		}
	}
	
	private void initViews() {
		//bar
		LinearLayout back = (LinearLayout) findViewById(R.id.back_LL);
		back.setOnClickListener(this);
		
		Button next = (Button) findViewById(R.id.next_BTN);
		next.setVisibility(View.GONE);
		
		TextView title = (TextView) findViewById(R.id.title_TV);
		title.setText(getString(R.string.xueyi_video));
		
		RelativeLayout containerLayout = (RelativeLayout) findViewById(R.id.container_RL);
		// treeAdapter must already be built by loadVideos here; the tree view's default animation
		// is switched on.
		com.unnamed.b.atv.view.AndroidTreeView treeView = new com.unnamed.b.atv.view.AndroidTreeView(context, treeAdapter);
		treeView.setDefaultAnimation(true);
		containerLayout.addView(treeView.getView());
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
		// Cancels requests tagged get_more_url_request when the screen stops.
		XyApplication.getInstance().cancelPendingRequests("get_more_url_request");
		super.onStop();
	}
	
}
