/*
 * Builds one row of a TreeNode tree for each JPSPCatalogBean, indented by depth, with an expand
 * arrow for inner nodes or a play control for leaves. Tapping play on a row with a non-blank
 * osskey copies the catalog entry into a new ExcVideoBean and hands it to getVideoInfo. That
 * method asks the GET_MORE_URL endpoint for the list of slice URLs and turns each one into a
 * ChildVideBean on the bean. The bean then goes to ExcVideoPlayerActivity along with a path built
 * from its osskey. The excVideoBean field links the click to startVideoActivity, and a single
 * progress dialog, cancellable by request tag, spans the request.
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
import com.callalio.hzhomework.students.activity.ExcVideoPlayerActivity;
import com.callalio.hzhomework.students.bean.ExcVideoBean;
import com.callalio.hzhomework.students.bean.GetMoreResult;
import com.callalio.hzhomework.students.bean.JPSPCatalogBean;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.AppConstants;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.RequestBuilder;
import com.callalio.hzhomework.students.http.RequestCallback;
import com.callalio.hzhomework.students.http.RequestSender;
import com.callalio.hzhomework.students.tools.DialogUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.video.VideoFileNamer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExcellentVideosHolder extends TreeNode.BaseNodeViewHolder<JPSPCatalogBean> {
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
    /**
     * Set by each play click and read back by startVideoActivity, which takes no argument. It is
     * the same object getVideoInfo fills with slices.
     */
    ExcVideoBean excVideoBean;

    public ExcellentVideosHolder(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View createNodeView(final TreeNode node, final JPSPCatalogBean bean) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_exc_tree_view, null);
        // Left indent is 50 px per step of node.getLevel() above 1. For example getLevel() == 2 gives 50.
        convertView.setPadding(50 * (node.getLevel() - 1), convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        TextView label = (TextView) convertView.findViewById(R.id.label_TV);
        label.setText(bean.getName());
        arrowView = (ImageView) convertView.findViewById(R.id.expand_icon_IV);
        // When node.isLeaf() is true the play row shows and the arrow is hidden; the reverse when
        // false.
        arrowView.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        LinearLayout downPlayLL = (LinearLayout) convertView.findViewById(R.id.down_play_LL);
        downPlayLL.setVisibility(!node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        ImageView videoPlayIV = (ImageView) convertView.findViewById(R.id.video_play_IV);

        videoPlayIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ossKey = bean.getOsskey();
                // The trim() call makes a key made only of spaces count as blank, which shows the
                // coming-soon toast.
                if (ossKey == null || ossKey.trim().equals("")) {
                    ToastUtil.show(mContext, mContext.getString(R.string.coming_soon), 0);
                } else {
                    // Only the osskey, duration, slice count, name and subject are copied here.
                    // The slice list is added once the server answers.
                    excVideoBean = new ExcVideoBean();
                    excVideoBean.setOssKey(bean.getOsskey());
                    excVideoBean.setDuration(bean.getDuration());
                    excVideoBean.setTotalSlice(bean.getTotalSlice());
                    excVideoBean.setVideoName(bean.getName());
                    excVideoBean.setSubjectId(bean.getSubject());
                    getVideoInfo(excVideoBean);
                }
            }
        });
        return convertView;
    }

    //从服务端获取视频详情
    final void getVideoInfo(final ExcVideoBean videoInfo) {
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
        // Sends the catalog's slice count as total, but the number of slices built later follows
        // the length of the returned URL list.
        requestParams.put("total", String.valueOf(videoInfo.getTotalSlice()));
        requestParams.put("osskey", videoInfo.getOssKey());

        String getVideoInfoRequestUrl = requestBuilder.buildUrl(ApiUrls.GET_MORE_URL, requestParams, null);
        RequestSender.send(this.mContext, getVideoInfoRequestUrl, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // Both callbacks dismiss the dialog first, so it does not outlive the request.
                dissmissProgressDialog();
                GetMoreResult getMoreResult = JsonUtil.fromJson(response, GetMoreResult.class);
                if (getMoreResult != null) {
                    List<String> moreUrlList = getMoreResult.getData();
                    List<ExcVideoBean.ChildVideBean> childVideBeanList = new ArrayList<>();
                    // A null or empty URL list shows the server's message and opens no player.
                    if (moreUrlList == null || moreUrlList.isEmpty()) {
                        ToastUtil.show(mContext, getMoreResult.getMessage(), 0);
                    } else {
                        // Each index i yields id i, the name osskey_i, a file name from
                        // VideoFileNamer for i and the osskey, and a not-yet-downloaded flag. For
                        // example, osskey a1 at index 2 is named a1_2.
                        for (int index = 0; index < moreUrlList.size(); index++) {
                            ExcVideoBean.ChildVideBean childVideoInfo = new ExcVideoBean.ChildVideBean();
                            childVideoInfo.setId(index);
                            childVideoInfo.setUrl(moreUrlList.get(index));
                            childVideoInfo.setChildVideoName(videoInfo.getOssKey() + "_" + index);
                            childVideoInfo.setDownloadSuccess(false);
                            childVideoInfo.setVideoFileName(VideoFileNamer.buildFileName(index, videoInfo.getOssKey()));
                            // Every slice is 60 s except the last, which gets duration % 60, or 60
                            // when that is zero. For example duration 150 with three URLs gives
                            // 60, 60, 30.
                            if (index == moreUrlList.size() - 1) {
                                childVideoInfo.setChildVideoDuration(videoInfo.getDuration() % 60 == 0 ? 60 : videoInfo.getDuration() % 60);
                            } else {
                                childVideoInfo.setChildVideoDuration(60);
                            }
                            childVideBeanList.add(childVideoInfo);
                        }
                        // The list is stored on videoInfo, which is the object excVideoBean holds,
                        // before startVideoActivity reads that field.
                        videoInfo.setChildVideBeanList(childVideBeanList);
                        startVideoActivity();
                    }
                } else {
                    // A null parse result shows an error dialog with the raw response.
                    DialogUtil.showError(mContext, response, mContext.getString(R.string.get_data_error));
                }
            }

            @Override
            public void onError(String error) {
                dissmissProgressDialog();
                // Errors close the dialog and then show an error dialog carrying the error text.
                DialogUtil.showError(mContext, error, mContext.getString(R.string.get_data_error));
            }
        }, getVideoInfoRequestTag);
    }

    final void startVideoActivity() {
        Intent startIntent = new Intent(mContext, ExcVideoPlayerActivity.class);
        // Sends the whole bean, slices included, as EXC_VIDEO, and sends VIDEO_PATH as
        // AppConstants.VIDEO_PATH_PREFIX followed by the osskey.
        startIntent.putExtra("EXC_VIDEO", excVideoBean);
        startIntent.putExtra("VIDEO_PATH", AppConstants.VIDEO_PATH_PREFIX + excVideoBean.getOssKey());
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

    //隐藏提示框
    final void dissmissProgressDialog() {
        // The reference is cleared only when the dialog was showing, so a dialog that exists but
        // is hidden keeps its reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
