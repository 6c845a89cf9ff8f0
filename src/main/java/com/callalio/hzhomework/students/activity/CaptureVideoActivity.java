/*
 * Plays a video selected by ids that CaptureActivity decoded from a scanned code. onCreate reads
 * the question id, parse flag and video id from the CAPTURE_VIDEO bean and sends them in a path
 * request tagged GET_VIDEO_PATH_REQUEST. Playback goes through checkNetworkAndPlay, which may
 * first show a data usage prompt, and playVideo, which needs videoUrl to be set. Buffering events
 * pause the video and show a spinner until playback resumes. onStop pauses the video and cancels
 * the path request.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CaptureVideoBean;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.NetworkTipDialog;
import com.callalio.hzhomework.students.http.RequestBuilder;
import com.callalio.hzhomework.students.http.RequestSender;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.MyVideoView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;

import java.util.HashMap;
import java.util.Map;

public class CaptureVideoActivity extends BaseFragActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

    Context context;

    /**
     * Copied from the CAPTURE_VIDEO extra and sent as quesid, isparsevideo and videoid.
     */
    private int quesId;
    private int isParseVideo;
    private int videoId;

    /**
     * Null until assigned outside this class's own methods; playVideo refuses to play while it is
     * null or empty.
     */
    String videoUrl;

    ProgressBar loadingBar;

    private RelativeLayout videoViewLayout;

    // 视频播放相关
    private LinearLayout playOptionsLayout;
    private RelativeLayout favoriteTopLayout;
    private MyVideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_video);
        context = this;
        // 检查视频插件库是否已初始化
        Vitamio.isInitialized(this);
        readIntentExtras();
        initViews();
        requestVideoPath();
    }

    /**
     * 读取活动间传递的参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // The extra must be present, since a missing bean makes the getters below throw
        // NullPointerException.
        CaptureVideoBean bean = (CaptureVideoBean) intent.getSerializableExtra("CAPTURE_VIDEO");
        quesId = bean.getQuesid();
        isParseVideo = bean.getIsparsevideo();
        videoId = bean.getVideoid();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_LL);
        backLayout.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.title_TV);
        titleTextView.setText(getString(R.string.view_video));
        Button fullScreenBtn = (Button) findViewById(R.id.full_screen_BTN);
        fullScreenBtn.setOnClickListener(this);
        videoViewLayout = (RelativeLayout) findViewById(R.id.video_view_RL);
        videoView = (MyVideoView) findViewById(R.id.video_view);
        loadingBar = (ProgressBar) findViewById(R.id.loading_PB);
        playOptionsLayout = (LinearLayout) findViewById(R.id.play_options_LL);
        favoriteTopLayout = (RelativeLayout) findViewById(R.id.myfavorite_frag_top);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_LL:
                this.finish();
                break;
            case R.id.next_BTN:
                this.finish();
                break;
            case R.id.full_screen_BTN:
                // 全屏播放
                enterFullScreen();
                break;
            default:
                break;
        }
    }

    /**
     * 全屏播放
     */
    private void enterFullScreen() {
        // Hiding the option row and top bar and filling the parent gives the video the whole
        // screen, after which the orientation follows the sensor.
        playOptionsLayout.setVisibility(View.GONE);
        favoriteTopLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams fullScreenParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT
        );
        videoViewLayout.setLayoutParams(fullScreenParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * 根据题目Id获取视频播放地址
     */
    private void requestVideoPath() {
        // Without a connection only a toast appears and no request is sent, so videoUrl stays
        // unset.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, getString(R.string.net_notconnect), 0);
        } else {
            RequestBuilder builder = new RequestBuilder();
            Map<String, String> params = new HashMap<>();
            params.put("quesid", String.valueOf(quesId));
            params.put("isparsevideo", String.valueOf(isParseVideo));
            params.put("videoid", String.valueOf(videoId));
            String requestUrl = builder.buildUrl(ApiUrls.videoPathUrl, params, null);
            // 发送请求
            RequestSender.send(context, requestUrl, new VideoPathResponseListener(this), "GET_VIDEO_PATH_REQUEST");
        }
    }

    /**
     * 检查网络状况
     */
    final void checkNetworkAndPlay() {
        // Defaults to true, so the network type is checked unless the prompt has been switched
        // off.
        boolean is_check = SharedPrefs.getBoolean("xueyihzstudent_isCheckNetType", true);
        if (is_check) {
            // Network types other than 0, 1 and 2 match no case, and nothing is played.
            switch (NetworkUtil.getNetworkType(context)) {
                case 0:
                    // 无网络，退出播放
                    finish();
                    break;
                case 1:
                    // 直接播放
                    playVideo();
                    break;
                case 2:
                    // 显示流量提示
                    showNetworkDialog();
                    break;
            }
        } else {
            // 不再提示
            playVideo();
        }
    }

    /**
     * 显示流量提示
     */
    private void showNetworkDialog() {
        NetworkTipDialog dialog = new NetworkTipDialog(context);
        dialog.setNetworkDialogCallback(new NetworkDialogCallback(this));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        dialog.show(transaction, null);
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        if (videoUrl != null && !videoUrl.equals("")) {
            Uri videoURI = Uri.parse(videoUrl);
            videoView.setVideoURI(videoURI);
            // A new MediaController is attached on every call.
            videoView.setMediaController(new MediaController(this));
            videoView.setOnInfoListener(this);
            videoView.setOnCompletionListener(this);
            videoView.requestFocus();
            videoView.start();
        } else {
            // 无法获取到正确的视频地址
            ToastUtil.show(context, getString(R.string.video_uri_error), 1);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds to the start when playback ends, without starting it again.
        mp.seekTo(0);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Code 701 pauses a playing video and shows the spinner, while 702 and 3 both restart
        // playback and hide it. Returning true marks every info event as handled, including codes
        // not listed.
        switch (what) {
            case 701:    //缓冲开始
                if (videoView.isPlaying()) {
                    videoView.pause();
                    loadingBar.setVisibility(View.VISIBLE);
                }
                break;
            case 702:      //缓冲结束
            case 3:
                videoView.start();
                loadingBar.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (videoView != null) {
            // Reapplies the video layout after a configuration change reaches the activity, such
            // as the rotation that enterFullScreen allows.
            videoView.setVideoLayout(1, 0);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStop() {
        if (videoView != null) {
            videoView.pause();
        }
        // Cancelling by tag drops a pending path request once the screen is no longer visible; the
        // tag matches the one in requestVideoPath.
        XyApplication.getInstance().cancelAll("GET_VIDEO_PATH_REQUEST");
        super.onStop();
    }
}
