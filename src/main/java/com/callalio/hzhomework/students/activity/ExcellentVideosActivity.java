/*
 * Shows the video catalog for one subject as an expandable tree. Catalog rows for the SUBJECT_ID
 * extra come from CatalogDao and are linked into TreeNodes by parentId, starting from parentId 0.
 * The finished tree is handed to an AndroidTreeView placed in container_RL. Requests tagged
 * get_more_url_request are cancelled whenever the screen stops.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.JPSPCatalogBean;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.CatalogDao;
import com.callalio.hzhomework.students.holder.ExcellentVideosHolder;

import java.util.List;

/**
 * <p>
 * Description:学易视频目录
 * </p>
 */
public class ExcellentVideosActivity extends BaseFragActivity implements
		View.OnClickListener {
	private Context context;
	private RelativeLayout container;
	private List<JPSPCatalogBean> catalogs;
	/** 总的树根视图 */
	private com.unnamed.b.atv.model.TreeNode rootAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_excellent_videos);
		context = this;
		// Must run before initViews, which builds the tree view from rootAdapter.
		loadCatalogs();
		initViews();
	}

	private void loadCatalogs() {
		// Without the extra the subject id is 0, and whatever CatalogDao returns for 0 is shown.
		int subjectId = getIntent().getIntExtra("SUBJECT_ID", 0);
		catalogs = new CatalogDao(context).queryCatalogs(subjectId);
		// 将每个根节点加到视图树
		rootAdapter = com.unnamed.b.atv.model.TreeNode.root();
		addChildNodes(rootAdapter, 0);
	}

	private void addChildNodes(com.unnamed.b.atv.model.TreeNode node, int parentId) {
		// Each call scans the whole list, so a node's children keep the list's order. Rows whose
		// parent chain never reaches 0 are not shown. Parent ids must form a tree, because a cycle
		// reachable from 0 would recurse without end.
		for (JPSPCatalogBean catalog : catalogs) {
			if (catalog.getParentId() == parentId) {
				// The depth is stored on the bean as one more than the level of the node it hangs
				// under.
				catalog.setLevel(node.getLevel() + 1);
				com.unnamed.b.atv.model.TreeNode rootNode = new com.unnamed.b.atv.model.TreeNode(catalog)
						.setViewHolder(new ExcellentVideosHolder(context));
				node.addChild(rootNode);
				addChildNodes(rootNode, catalog.getId());
			}
		}
	}

	private void initViews() {
		((LinearLayout) findViewById(R.id.back_LL)).setOnClickListener(this);
		((Button) findViewById(R.id.next_BTN)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_TV))
				.setText(getString(R.string.xueyi_video));
		container = (RelativeLayout) findViewById(R.id.container_RL);
		com.unnamed.b.atv.view.AndroidTreeView treeViewBuilder = new com.unnamed.b.atv.view.AndroidTreeView(context,
				rootAdapter);
		treeViewBuilder.setDefaultAnimation(true);
		container.addView(treeViewBuilder.getView());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_LL:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onStop() {
		// Cancels pending requests carrying this tag when the screen leaves view.
		XyApplication.getInstance().cancelAll(
				(Object) "get_more_url_request");
		super.onStop();
	}
}
