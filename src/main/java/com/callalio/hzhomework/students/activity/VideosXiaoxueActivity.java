/*
 * Shows a tree of video entries for one grade and subject, read from a local database table, in a
 * shared video layout. onCreate first runs loadVideos, which queries the rows and attaches them
 * under a TreeNode root by parent id (0 means top level), then initViews wraps that root in an
 * AndroidTreeView. onStop cancels pending network requests that share a fixed tag.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.XiaoxueVideoBean;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.XiaoxueVideoDb;
import com.callalio.hzhomework.students.holder.XiaoxueVideosHolder;

import java.util.List;

/**
 * 小学视频资源列表。
 */
public class VideosXiaoxueActivity extends BaseFragActivity implements View.OnClickListener {
    private Context context;
    private List<XiaoxueVideoBean> videoList;
    private TreeNode rootNode;

    /**
     * The order matters: initViews creates the tree view from rootNode, so loadVideos has to fill
     * rootNode first or the tree would be built from null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_new);
        context = this;
        loadVideos();
        initViews();
    }

    /**
     *
     * 从数据库获取小学视频资料目录结构并构建成树形列表使用的节点。
     */
    private void loadVideos() {
        String grade = getIntent().getStringExtra("GRADE_NAME");
        // A missing "SUBJECT_ID" extra defaults to 0, and that 0 is passed to the query like any
        // other id.
        int mSubjectId = getIntent().getIntExtra("SUBJECT_ID", 0);
        //查询
        XiaoxueVideoDb db = new XiaoxueVideoDb(context);
        videoList = db.queryByGradeAndSubject(grade, mSubjectId);
        rootNode = TreeNode.root();
        addChildNodes(rootNode, 0);
    }

    /**
     *  构建树形节点。
     */
    private void addChildNodes(TreeNode parentNode, int parentId) {
        // Every call walks the full list and keeps only rows whose parent id matches, so building
        // n rows takes about n squared checks; a cycle in the parent ids would recurse forever.
        for (XiaoxueVideoBean video : videoList) {
            if (video.getParentId() == parentId) {
                // Depth is the parent node's level plus one; a row under a top-level row sits one
                // level deeper than that row.
                video.setLevel(parentNode.getLevel() + 1);
                TreeNode node = new TreeNode(video).setViewHolder(new XiaoxueVideosHolder(context));
                parentNode.addChild(node);
                // Recursing on this row's id fills its subtree before the next sibling is added,
                // so siblings appear in the order the query returned them.
                addChildNodes(node, video.getId());
            }
        }
    }

    private void initViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_LL);
        backLayout.setOnClickListener(this);
        Button nextButton = (Button) findViewById(R.id.next_BTN);
        nextButton.setVisibility(View.GONE);
        TextView titleView = (TextView) findViewById(R.id.title_TV);
        titleView.setText(getString(R.string.xueyi_video));
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.container_RL);
        AndroidTreeView treeView = new AndroidTreeView(context, rootNode);
        treeView.setDefaultAnimation(true);
        rl.addView(treeView.getView());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_LL:
                finish();
                break;
        }
    }

    /**
     * Drops every request tagged "get_more_url_request" from the shared queue before the base
     * class stops.
     */
    @Override
    public void onStop() {
        // Cancel request with the tag.
        XyApplication.getRequestQueue().cancelAll("get_more_url_request");
        super.onStop();
    }
}
