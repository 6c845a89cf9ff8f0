/*
 * Supplies the row view for each video tree node: inner nodes get an expand arrow, and leaves get
 * a play icon that starts a lookup of the video address. The lookup in getVideoInfo needs a
 * non-blank osskey and a network connection, shows a progress dialog and sends one request tagged
 * get_more_url_request. Its callbacks close the dialog, then start the player with the returned
 * address or show an error dialog. The dialog's cancel listener cancels requests by the same tag,
 * and toggle updates the arrow stored by the latest createNodeView.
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
import com.callalio.hzhomework.students.bean.XiaoxueVideoBean;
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

public class XiaoxueVideosHolder extends TreeNode.BaseNodeViewHolder<XiaoxueVideoBean> {

    /**
     * 扩展折叠按钮
     */
    private ImageView arrowView;
    /**
     * The dialog from the latest showProgressDialog; dissmissProgressDialog clears it once
     * dismissed.
     */
    private ProgressDialog progressDialog;
    /**
     * The context passed to the constructor, kept for messages, dialogs and the player launch.
     */
    Context mContext;

    public XiaoxueVideosHolder(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View createNodeView(final TreeNode node, final XiaoxueVideoBean bean) {
        // Rows are indented by (level - 1) * 50 on the left, so a top-level node (level 1) has no
        // indent and level 3 has 100.
        View view = LayoutInflater.from(context).inflate(R.layout.item_exc_tree_view, null);
        //设置item缩进
        view.setPadding((node.getLevel() - 1) * 50,
                view.getPaddingTop(),
                view
                        .getPaddingRight(),
                view.getPaddingBottom());
        //判断是否是叶子节点， 叶子节点不显示扩展折叠按钮
        TextView labelTV = (TextView) view.findViewById(R.id.label_TV);
        labelTV.setText(bean.getName());
        // Each new row replaces this reference, so toggle always affects the newest arrow.
        arrowView = (ImageView) view.findViewById(R.id.expand_icon_IV);
        arrowView.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        LinearLayout mPlayLL = (LinearLayout) view.findViewById(R.id.down_play_LL);
        // Only leaf rows show the play area, which makes leaves the only path into getVideoInfo.
        mPlayLL.setVisibility(!node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        ImageView mPlayIV = (ImageView) view.findViewById(R.id.video_play_IV);
        mPlayIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String osskey = bean.getOsskey();
                // Null, empty and all-whitespace keys stop here with a message, and no request is
                // made.
                if (osskey == null || osskey.trim().equals("")) {
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.coming_soon));
                    return;
                }
                getVideoInfo(osskey);

            }
        });
        return view;
    }

    /**
     * Returns after a toast when offline. Otherwise the dialog is opened first, and each of the
     * two callbacks closes it.
     */
    final void getVideoInfo(String osskey) {
        // 判断网络是否连接,未连接则提示
        if (!NetworkUtil.isConnected(mContext)) {
            ToastUtil.show(mContext, mContext.getString(R.string.net_notconnect), 0);
        } else {
            // 显示刷新对话框
            showProgressDialog();
            // 生成请求Url
            RequestBuilder requestBuilder = new RequestBuilder();
            //生成请求参数
            Map<String, String> paramsMap = new HashMap<>();
            // The osskey goes into the parameter map as its single entry.
            paramsMap.put("osskey", osskey);
            String url = requestBuilder.build(ApiUrls.GET_VIDEO_URL, paramsMap, null);
            // The trailing tag ties this request to the cancel listener in showProgressDialog,
            // which cancels by the same string.
            RequestSender.send(mContext, url, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    // 取消刷新对话框
                    dissmissProgressDialog();
                    // 解析服务器返回的result String
                    GetVideoUrlResult result = JsonUtil.fromJson(response, GetVideoUrlResult.class);
                    // If the response parses to null or carries no data, the raw text is shown in
                    // an error dialog; otherwise its data field is used as the video address.
                    if (result != null && result.getData() != null && !result.getData().trim().equals("")) {
                        // Reached only with non-blank data, which is used untrimmed as the video
                        // address.
                        String src = result.getData();
                        startVideoActivity(src);
                    } else {
                        DialogUtil.show(mContext, response, mContext.getString(R.string.get_data_error));
                    }
                }

                @Override
                public void onError(String error) {
                    // The progress dialog is closed first, then the error message is shown.
                    dissmissProgressDialog();
                    DialogUtil.show(mContext, error, mContext.getString(R.string.get_data_error));
                }
            }, "get_more_url_request");
        }
    }

    /**
     * 跳转到视频播放页面
     */
    final void startVideoActivity(String videoPath) {
        Intent intent = new Intent(mContext, VideoPlayerNewActivity.class);
        // The player receives the address as the VIDEO_PATH extra.
        intent.putExtra("VIDEO_PATH", videoPath);
        mContext.startActivity(intent);
    }

    @Override
    public void toggle(boolean isExpand) {
        // Shows the downward image when expanded and the rightward image when collapsed, using the
        // arrow from createNodeView.
        arrowView.setImageResource(isExpand ? R.drawable.intelligence_bottom : R.drawable.intelligence_right);
    }

    /**
     * 功能:显示进度对话框
     */
    private void showProgressDialog() {
        // 取消已有的进度对话框
        dissmissProgressDialog();
        // 准备进度对话框
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.isloading));
        // Outside touches cannot close the dialog, but a cancel such as the back key still
        // triggers the listener.
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog cancels all requests tagged get_more_url_request.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                // 取消获取视频地址的请求
                XyApplication.getInstance().cancelAll((Object) "get_more_url_request");
            }
        });
        progressDialog.show();
    }

    /**
     * 功能:取消进度对话框
     */
    final void dissmissProgressDialog() {
        // Only a showing dialog is dismissed and cleared; one already cancelled stays in the field
        // until the next show replaces it.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
