/*
 * Builds the row for one node of a video tree and, when a leaf's play icon is tapped, asks the
 * server for a playable URL and opens the player with it. createNodeView indents the row by tree
 * level, shows the expand arrow on branches and the play area on leaves, and wires the play icon
 * to getVideoInfo. getVideoInfo shows a progress dialog and sends a request tagged
 * "get_more_url_request"; on success the parsed URL goes to startVideoActivity, otherwise an error
 * dialog is shown. Cancelling the progress dialog cancels pending requests under the same tag.
 * toggle uses the arrow view stored by createNodeView, so a node view must be created first.
 */
package com.callalio.hzhomework.students.holder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.activity.VideoPlayerNewActivity;
import com.callalio.hzhomework.students.bean.GetVideoUrlResult;
import com.callalio.hzhomework.students.bean.ZhongkaoVideoBean;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestCallback;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.DialogUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ZhongkaoVideosHolder extends TreeNode.BaseNodeViewHolder<ZhongkaoVideoBean> {
	private ImageView arrowView;
	/**
	 * Holds the same Context given to the base class; toasts, dialogs and the player launch all go
	 * through it.
	 */
	Context mContext;
	private ProgressDialog progressDialog;

	public ZhongkaoVideosHolder(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View createNodeView(final TreeNode node, final ZhongkaoVideoBean bean) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_exc_tree_view, null);
		// Level 1 gets no indent and each deeper level adds 50 pixels: a level-3 node gets (3 - 1)
		// * 50 = 100.
		int core = (node.getLevel() - 1) * 50;
		view.setPadding(core, view.getPaddingTop(), view.getPaddingRight(),
				view.getPaddingBottom());
		((TextView) view.findViewById(R.id.label_TV)).setText(bean.getName());
		// Kept in a field so toggle can swap its icon; it refers to the most recently created row.
		arrowView = (ImageView) view.findViewById(R.id.expand_icon_IV);
		arrowView.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
		LinearLayout downplayLL = (LinearLayout) view.findViewById(R.id.down_play_LL);
		downplayLL.setVisibility(node.isLeaf() ? View.VISIBLE : View.INVISIBLE);
		
		ImageView playIcon = (ImageView) view.findViewById(R.id.video_play_IV);
		playIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String key = bean.getOsskey();
				// A null, empty or whitespace-only key means the clip has no video yet, so only a
				// toast is shown and no request is sent.
				if(key == null || key.trim().equals("")){
					ToastUtil.show(mContext, mContext.getString(R.string.coming_soon));
					return;
				}
				getVideoInfo(key);
			}
		});
		return view;
	}
	
	/**
	 * Returns at once with a toast when offline; otherwise the dialog is shown before the request
	 * so both callbacks can close it.
	 */
	final void getVideoInfo(String key){
		if (!NetworkUtil.isConnected(mContext)) {
			ToastUtil.show(mContext,
					mContext.getString(R.string.net_notconnect), 0);
			return;
		} else {
			showProgressDialog();
			RequestBuilder builder = new RequestBuilder();
			Map<String, String> param = new HashMap<String, String>();
			param.put("osskey", key);
			String url = builder.buildUrl(ApiUrls.GET_VIDEO_URL, param, null);
			// The tag passed last must match the one cancelled in showProgressDialog, or
			// cancelling the dialog would not stop this request.
			RequestSender.send(mContext, url, new RequestCallback() {
				
				@Override
				public void onSuccess(String result) {
					// Both callbacks close the dialog first, so it never stays up after a reply or
					// an error.
					dissmissProgressDialog();
					GetVideoUrlResult getVideoUrlResult = JsonUtil.fromJson(result, GetVideoUrlResult.class);
					// A failed parse or a result without data shows the error dialog; otherwise
					// its data is handed to the player.
					if (getVideoUrlResult != null && getVideoUrlResult.getData() != null
							&& !getVideoUrlResult.getData().trim().equals("")) {
						String url = getVideoUrlResult.getData();
						startVideoActivity(url);
					} else {
						DialogUtil.showError(mContext, result,
								mContext.getString(R.string.get_data_error));
					}
				}
				
				@Override
				public void onError(String msg) {
					dissmissProgressDialog();
					DialogUtil.showError(mContext, msg,
							mContext.getString(R.string.get_data_error));
				}
			}, "get_more_url_request");
		}
	}
	
	/**
	 * Passes the URL to the player under the extra key "VIDEO_PATH"; the key has to match what the
	 * player reads.
	 */
	final void startVideoActivity(String url){
		Intent mIntent = new Intent(mContext, VideoPlayerNewActivity.class);
    	mIntent.putExtra("VIDEO_PATH", url);
    	mContext.startActivity(mIntent);
	}

	/**
	 * Down arrow when expanded, right arrow when collapsed; arrowView must already be set by
	 * createNodeView.
	 */
	@Override
	public void toggle(boolean isExpand) {
		arrowView
				.setImageResource(isExpand ? R.drawable.intelligence_bottom : R.drawable.intelligence_right);
	}
	
	private void showProgressDialog() {
		// Closes any dialog still showing so only one is tracked in the field at a time.
		dissmissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.isloading));
		// Outside touches cannot close the dialog, but a cancel still fires the listener below,
		// which drops the pending URL request.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				XyApplication.getInstance().cancelPendingRequests((Object) "get_more_url_request");
			}
		});
		progressDialog.show();
	}
	
	/**
	 * The reference is cleared only when the dialog was still showing; a dialog closed by cancel
	 * keeps its reference until the next showProgressDialog replaces it.
	 */
	final void dissmissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
