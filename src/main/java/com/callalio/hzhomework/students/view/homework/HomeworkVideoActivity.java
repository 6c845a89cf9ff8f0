/*
 * Plays a question, preview or review video chosen by an id in the intent. onCreate reads the
 * extras, sets up the title and buttons for the video type, then asks the server for the video
 * address. Playback starts only when the returned examine status is 10. Any other status closes
 * the page, while a failed or empty response hides the player and report button. The JZ player is
 * set up globally with the Ijk media interface. The lifecycle methods release playback, set
 * orientation values, cancel the info request in onStop and repeat it in onRestart when no address
 * has arrived yet.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetUserVideoInfoResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.ReportVideoDialog;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.IjkVideoPlayer;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 题目/作业视频播放
 */

public class HomeworkVideoActivity extends BaseFragActivity implements View.OnClickListener{
    //intent传递的值的key
    public static final String VIDEO_TYPE = "VIDEO_TYPE";
    public static final int QUES_VIDEO_CODE = 0;//题目视频
    public static final int REVIEW_VIDEO_CODE = 2;//点评视频
    public static final int PREVIEW_VIDEO_CODE = 1;//课前预习视频
    public static final String CLOSE_ID = "CLOSE_ID";
    public static final String IS_QUES = "IS_QUES";//是否是题目视频
    /**
     * These are values for the IS_QUES extra. isQues is forwarded unchanged to the server as
     * "isques".
     */
    public static final int IS_QUES_ID = 0;
    public static final int IS_HOMEWORK_ID = 1;
    public static final String VIDEO_ID = "VIDEO_ID";//视频ID
    public static final String IS_DO_HOMEWORK = "IS_DO_HOMEWORK";//是否在做作业时观看这个视频

    private JzvdStd mVideoPlayer; //视频播放控件
    private String videoPath;
    private int videoType;//视频 是题目/点评/预习视频
    private Context mContext;
    private int videoId;//视频ID
    private int isQues;//是否是题目视频
    private int closeId;
    private Button btnReportVideo;//举报视频按钮
    private boolean isDoHomework;//是否在做作业时观看这个视频

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homework_video);
        mContext = this;
        initJzvd();
        // Must run before findViewsAndSetListener, because the title and the right button depend
        // on videoType and isDoHomework.
        getBasicData();
        findViewsAndSetListener();
        getUserVideoInfo();
    }

    private void initJzvd() {
        // Both settings are static, so they apply to every Jzvd player in the app. With progress
        // saving off, each video starts from the beginning.
        Jzvd.setMediaInterface(new IjkVideoPlayer());
        Jzvd.SAVE_PROGRESS = false;
    }


    //找View和监听事件
    private void findViewsAndSetListener() {
        LinearLayout returnButton = findViewById(R.id.return_button);
        returnButton.setOnClickListener(this);

        Button rightButton = findViewById(R.id.right_button);
        final TextView titleText = findViewById(R.id.title_text);
        // A missing VIDEO_TYPE extra defaults to 0 and shows the question-video title. An unknown
        // value keeps the layout's own title.
        switch (videoType) {
            case QUES_VIDEO_CODE:
                titleText.setText(getString(R.string.question_video));
                break;
            case PREVIEW_VIDEO_CODE:
                titleText.setText(getString(R.string.preview_video));

                //如果是在做作业时候的视频 则显示右侧按钮
                if(isDoHomework) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText(getString(R.string.relearn));
                    rightButton.setOnClickListener(this);
                }

                break;
            case REVIEW_VIDEO_CODE:
                titleText.setText(getString(R.string.review_video));
                break;
            default:
                break;
        }

        btnReportVideo = findViewById(R.id.btn_report_video);
        btnReportVideo.setOnClickListener(this);

        mVideoPlayer = findViewById(R.id.video_player);
    }

    private void getBasicData(){
        // Missing extras fall back to 0 or false, and these values are still sent in the info
        // request.
        videoId = getIntent().getIntExtra(HomeworkVideoActivity.VIDEO_ID, 0);
        videoType = getIntent().getIntExtra(HomeworkVideoActivity.VIDEO_TYPE, 0);
        isQues = getIntent().getIntExtra(HomeworkVideoActivity.IS_QUES, 0);
        closeId = getIntent().getIntExtra(HomeworkVideoActivity.CLOSE_ID, 0);
        isDoHomework = getIntent().getBooleanExtra(HomeworkVideoActivity.IS_DO_HOMEWORK, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_button:
                finish();
                break;
            case R.id.btn_report_video://举报视频按钮
                showReportVideoDialog();
                break;
            case R.id.right_button:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示举报视频弹框
     */
    private void showReportVideoDialog() {
        // The dialog receives the id of the video being reported.
        ReportVideoDialog dialog = new ReportVideoDialog(mContext, videoId);
        dialog.show(getSupportFragmentManager().beginTransaction(),null);
    }

    /**
     * 根据视频ID 获取视频地址
     */
    private void getUserVideoInfo() {
        // With no network, only a toast appears. The player stays visible and videoPath stays
        // null, so onRestart will try again.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.no_network),Toast.LENGTH_SHORT);
        } else {
            SignedUrlBuilder builder = new SignedUrlBuilder();
            Map<String, String> params = new HashMap<>();
            params.put("videoid", String.valueOf(videoId));
            params.put("isques", String.valueOf(isQues));
            params.put("closeid", String.valueOf(closeId));
            String signedUrl = builder.buildSignedUrl(ServerUrls.ApiUrls.userVideoInfoUrl, params, null);
            HttpClient.get(mContext, signedUrl, new HttpCallback() {
                @Override
                public void onError(String error) {
                    hideVideoView();
                }

                @Override
                public void onSuccess(String result) {
                    GetUserVideoInfoResult getUserVideoInfoResult = JsonUtil.
                            parseJsonObject(result, GetUserVideoInfoResult.class);
                    if (getUserVideoInfoResult != null) {
                        if (getUserVideoInfoResult.getData() != null) {
                            //审核状态10为通过
                            if (getUserVideoInfoResult.getData().getExamineStatus() == 10) {
                                videoPath = getUserVideoInfoResult.getData().getVideoPath();
                                setVideoView();
                            } else {
                                ToastUtil.showToast(mContext, getString(R.string.video_wrong), Toast.LENGTH_SHORT);
                                // A video that has not passed review is never loaded, and the page
                                // closes after the toast.
                                finish();
                            }
                        } else {
                            // Hiding the player also stops the onRestart retry, because that retry
                            // needs the player to be visible.
                            hideVideoView();
                            ToastUtil.showToast(mContext, getUserVideoInfoResult.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        hideVideoView();

                        // The response could not be parsed, so the helper builds the toast from
                        // the raw text and falls back to the given message.
                        ErrorToastHelper.showErrorToast(mContext, result, getString(R.string.gotten_failed));
                    }
                }
            }, "get_user_video_info_request");
        }
    }

    /**
     * 隐藏视频播放控件和举报按钮
     */
    private void hideVideoView(){
        mVideoPlayer.setVisibility(View.INVISIBLE);
        btnReportVideo.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载视频
     */
    public void setVideoView() {
        // A null or empty address gives a toast, and the player stays visible without a source.
        if (videoPath != null && !videoPath.equals("")) {
            String url = videoPath;
            mVideoPlayer.setUp(url, null, 0);
        } else {
            ToastUtil.showToast(mContext, getString(R.string.notfound_video), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the page is covered. The user has to start the
        // video again on return.
        Jzvd.releaseAllVideos();
        Jzvd.FULLSCREEN_ORIENTATION = 6;
        Jzvd.NORMAL_ORIENTATION = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause and onResume set different full-screen orientation values. Since these fields
        // are static, the last value written applies to the next full-screen entry.
        Jzvd.FULLSCREEN_ORIENTATION = 4;
        Jzvd.NORMAL_ORIENTATION = 1;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //请求在onStop中被取消且视频尚未加载时重新获取
        if (videoPath == null && mVideoPlayer.getVisibility() == View.VISIBLE) {
            getUserVideoInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first. Only when it does not handle it does the page
        // close.
        if (Jzvd.backPress()) {
            //返回键已由播放器处理
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onStop(){
        //取消网络请求
        XyApplication.getInstance().cancelRequests((Object) "get_user_video_info_request");
        super.onStop();
    }
}
