/*
 * Builds one row of a TreeNode tree for each BubianVideoBean. Each row is indented by depth and
 * shows an expand arrow for inner nodes or a play control for leaves, and toggle swaps the arrow
 * image. Tapping play with a blank osskey shows a coming-soon message. Otherwise getVideoInfo
 * checks the network, shows a progress dialog, asks the GET_VIDEO_URL endpoint for that osskey's
 * URL, and on success opens VideoPlayerNewActivity with it. The progress dialog is shared by the
 * click, the request callbacks and the cancel listener, and cancelling it cancels the request by
 * its tag.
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
import com.callalio.hzhomework.students.bean.BubianVideoBean;
import com.callalio.hzhomework.students.bean.GetVideoUrlResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.RequestBuilder;
import com.callalio.hzhomework.students.http.RequestCallback;
import com.callalio.hzhomework.students.http.RequestSender;
import com.callalio.hzhomework.students.tools.DialogUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class BubianVideosHolder extends TreeNode.BaseNodeViewHolder<BubianVideoBean> {
    /**
     * Holds at most one dialog, because showProgressDialog dismisses the old one before creating
     * another.
     */
    private ProgressDialog progressDialog;
    /**
     * Overwritten by every createNodeView call, so toggle changes the arrow of the row this holder
     * built most recently.
     */
    private ImageView arrowView;
    Context mContext;

    public BubianVideosHolder(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View createNodeView(final TreeNode node, final BubianVideoBean bean) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // here.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_exc_tree_view, null);
        // Left indent is 50 px per step of node.getLevel() above 1. For example getLevel() == 1
        // gives 0, and getLevel() == 3 gives 100.
        convertView.setPadding(50 * (node.getLevel() - 1), convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        TextView label = (TextView) convertView.findViewById(R.id.label_TV);
        label.setText(bean.getName());
        arrowView = (ImageView) convertView.findViewById(R.id.expand_icon_IV);
        // The arrow and the play row are mutually exclusive. When node.isLeaf() is true the play row
        // shows; when false the arrow shows. INVISIBLE keeps the row height stable.
        arrowView.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        LinearLayout downPlayLL = (LinearLayout) convertView.findViewById(R.id.down_play_LL);
        downPlayLL.setVisibility(!node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        ImageView videoPlayIV = (ImageView) convertView.findViewById(R.id.video_play_IV);

        videoPlayIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ossKey = bean.getOsskey();
                // The trim() call makes a key made only of spaces count as blank too.
                if (ossKey == null || ossKey.trim().equals("")) {
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.coming_soon));
                } else {
                    getVideoInfo(ossKey);
                }
            }
        });
        return convertView;
    }

    //从服务端获取视频详情
    final void getVideoInfo(String ossKey) {
        // Without a connection it only shows a toast and returns, before any dialog appears.
        if (!NetworkUtil.isConnected(mContext)) {
            ToastUtil.show(mContext, mContext.getString(R.string.net_notconnect), 0);
            return;
        }
        showProgressDialog();
        // This tag must match the one cancelled in showProgressDialog's cancel listener, or
        // cancelling the dialog would not stop this request.
        String getVideoInfoRequestTag = "get_more_url_request";
        RequestBuilder requestBuilder = new RequestBuilder();

        Map<String, String> requestParams = new HashMap<>();
        // The osskey is the only parameter sent.
        requestParams.put("osskey", ossKey);

        String getVideoInfoRequestUrl = requestBuilder.buildUrl(ApiUrls.GET_VIDEO_URL, requestParams, null);
        RequestSender.send(this.mContext, getVideoInfoRequestUrl, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // Both callbacks dismiss the dialog first, so it does not outlive the request.
                dissmissProgressDialog();
                GetVideoUrlResult getVideoUrlResult = JsonUtil.fromJson(response, GetVideoUrlResult.class);
                // A null parse result shows an error dialog with the raw response. Otherwise the
                // data string goes straight to startVideoActivity as the video URL.
                if (getVideoUrlResult != null) {
                    String videoUrl = getVideoUrlResult.getData();
                    startVideoActivity(videoUrl);
                } else {
                    DialogUtil.showError(mContext, response, mContext.getString(R.string.get_data_error));
                }
            }

            @Override
            public void onError(String error) {
                // Errors only close the dialog, and no message is shown.
                dissmissProgressDialog();
            }
        }, getVideoInfoRequestTag);
    }

    final void startVideoActivity(String videoUrl) {
        Intent startIntent = new Intent(mContext, VideoPlayerNewActivity.class);
        // The player receives the URL under the VIDEO_PATH extra.
        startIntent.putExtra("VIDEO_PATH", videoUrl);
        mContext.startActivity(startIntent);
    }

    @Override
    public void toggle(boolean isExpand) {
        // Uses intelligence_bottom when expanded and intelligence_right when collapsed, applied to
        // the last arrow this holder built.
        arrowView.setImageResource(isExpand ? R.drawable.intelligence_bottom : R.drawable.intelligence_right);
    }

    //显示进度条
    private void showProgressDialog() {
        // Dismisses any earlier dialog first. A touch outside does not close it, but the back key
        // still cancels it, and that cancel drops pending requests tagged get_more_url_request.
        dissmissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.isloading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                XyApplication.getInstance().cancelPendingRequests((Object) "get_more_url_request");
            }
        });
        progressDialog.show();

    }

    //隐藏进度条
    final void dissmissProgressDialog() {
        // The reference is cleared only when the dialog was showing, so a dialog that exists but
        // is hidden keeps its reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
