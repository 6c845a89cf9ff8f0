/*
 * Plays a homework video in a Vitamio video view. It reads the video id, mode and ids from its
 * intent, sets up the title and buttons, and sends an info request with those ids.
 * checkNetworkAndPlay, callable from other classes in the package, uses a saved setting and the
 * current network type to play at once, ask first or close. playVideo starts videoUrl, buffering
 * events pause and resume it while a spinner shows, and the screen closes when playback completes.
 * The info request is cancelled in onStop and sent again on restart while videoUrl is still null.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.NetworkTipDialog;
import com.callalio.hzhomework.students.dialog.ReportDialog;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.MyVideoView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;

import java.util.HashMap;
import java.util.Map;

public class HomeworkVideoActivity extends BaseFragActivity
        implements View.OnClickListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener {

    private MyVideoView videoView;
    private RelativeLayout videoContainer;
    private LinearLayout playOptionsLayout;
    private RelativeLayout topBar;

    private ProgressBar loadingBar;

    /**
     * Read once from the intent, with missing extras defaulting to 0; videoType 0, 1 or 2 chooses
     * the title.
     */
    private int videoId;
    private int videoType;
    private int isQues;
    private int closeId;

    /**
     * Used only when videoType is 1, to show the do-homework button, whose click just closes this
     * screen.
     */
    private boolean isDoHomework;

    /**
     * playVideo refuses a null or empty value, and onRestart sends the info request again while it
     * is null.
     */
    String videoUrl;

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_video);
        context = this;

        Vitamio.isInitialized(this);
        readIntentExtras();
        initViews();
        requestVideoInfo();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        videoId = intent.getIntExtra("VIDEO_ID", 0);
        videoType = intent.getIntExtra("VIDEO_TYPE", 0);
        isQues = intent.getIntExtra("IS_QUES", 0);
        closeId = intent.getIntExtra("CLOSE_ID", 0);

        isDoHomework = intent.getBooleanExtra("IS_DO_HOMEWORK", false);
    }

    private void initViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_LL);
        backLayout.setOnClickListener(this);
        Button nextBTN = (Button) findViewById(R.id.next_BTN);
        TextView titleTV = (TextView) findViewById(R.id.title_TV);
        // Any other videoType keeps the title set in the layout.
        switch (videoType) {
            case 0:
                titleTV.setText(getString(R.string.view_video));
                break;
            case 1:
                titleTV.setText(getString(R.string.preview_video));
                //根据状态判断是否显示“去做作业”按钮
                if (isDoHomework) {
                    nextBTN.setVisibility(View.VISIBLE);
                    nextBTN.setText(getString(R.string.do_homework));
                    nextBTN.setOnClickListener(this);
                }
                break;
            case 2:
                titleTV.setText(getString(R.string.review_video));
                break;
        }
        Button reportBTN = (Button) findViewById(R.id.report_video_BTN);
        reportBTN.setOnClickListener(this);
        Button fullScreenBTN = (Button) findViewById(R.id.full_screen_BTN);
        fullScreenBTN.setOnClickListener(this);

        videoContainer = (RelativeLayout) findViewById(R.id.video_view_RL);
        videoView = (MyVideoView) findViewById(R.id.video_view);
        loadingBar = (ProgressBar) findViewById(R.id.loading_PB);
        playOptionsLayout = (LinearLayout) findViewById(R.id.play_options_LL);
        topBar = (RelativeLayout) findViewById(R.id.myfavorite_frag_top);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_video_BTN:
                showReportDialog();
                break;
            case R.id.full_screen_BTN:
                enterFullScreen();
                break;
            case R.id.back_LL:
                finish();
                break;
            case R.id.next_BTN:
                finish();
                break;
        }
    }

    private void showReportDialog() {
        ReportDialog dialog = new ReportDialog(context, videoId);
        dialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * Hides the options row and top bar, makes the video container fill its parent and lets the
     * sensor rotate the screen; the params type must match the container's parent layout or layout
     * fails.
     */
    private void enterFullScreen() {
        playOptionsLayout.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        videoContainer.setLayoutParams(params);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    private void requestVideoInfo() {
        // Offline, nothing is sent and only a toast appears, so videoUrl stays null and onRestart
        // will try again.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }

        RequestBuilder builder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("videoid", String.valueOf(videoId));
        params.put("isques", String.valueOf(isQues));
        params.put("closeid", String.valueOf(closeId));
        String url = builder.buildUrl(ApiUrls.USER_VIDEO_INFO, params, null);
        // The tag must match the one cancelled in onStop.
        RequestSender.sendRequest(context, url, new VideoInfoListener(this), "get_user_video_info_request");
    }

    /**
     * 判断网络和处理网络情况
     */
    final void checkNetworkAndPlay() {
        // The setting defaults to true; when it is off, the network type is not checked at all.
        if (SharedPrefs.getBoolean("xueyihzstudent_isCheckNetType", true)) {
            // Type 0 closes the screen, 1 plays at once and 2 asks first through a dialog; any
            // other value does nothing.
            switch (NetworkUtil.getNetworkType(context)) {
                case 0:
                    finish();
                    break;
                case 1:
                    playVideo();
                    break;
                case 2:
                    showNetworkTipDialog();
                    break;
            }
        } else {
            playVideo();
        }
    }

    private void showNetworkTipDialog() {
        NetworkTipDialog dialog = new NetworkTipDialog(context);
        dialog.setListener(new NetworkTipListener(this));
        dialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    public void playVideo() {
        if (videoUrl == null || videoUrl.equals("")) {
            ToastUtil.show(context, getString(R.string.video_uri_error), Toast.LENGTH_LONG);
        } else {
            Uri uri = Uri.parse(videoUrl);
            videoView.setVideoURI(uri);
            // A new controller is attached on each call.
            videoView.setMediaController(new MediaController(this));
            videoView.setOnInfoListener(this);
            videoView.setOnCompletionListener(this);
            videoView.requestFocus();
            videoView.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Closes the screen as soon as playback finishes.
        finish();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Pauses only if playing, so buffering while already paused does not show the
                // spinner.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    loadingBar.setVisibility(View.VISIBLE);
                }
                break;
            // Render start and buffering end both call start and hide the spinner, so playback
            // resumes even after a user pause.
            case 3: // 开始渲染画面
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                videoView.start();
                loadingBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returns true for every code, marking each as handled.
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the video layout for the new screen shape before the base handling runs.
        if (videoView != null) {
            videoView.setVideoLayout(1, 0);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStop() {
        XyApplication.getInstance().cancelPendingRequests("get_user_video_info_request");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The info request was dropped in onStop before its reply came, so send it again.
        if (videoUrl == null) {
            requestVideoInfo();
        }
    }
}
