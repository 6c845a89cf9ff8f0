/*
 * Plays the video explanation described by a scanned CaptureVideoBean. onCreate reads the question
 * id, parse flag and video id from the intent, sets up the player and observer, then requests the
 * video path through PersonalLearnViewModel with a signed parameter map. The observer closes the
 * wait dialog. If a non-empty path arrives, it loads the path into the JzvdStd player and starts
 * playback; otherwise it shows a toast. All playback is released in onPause.
 */
package com.callalio.hzhomework.students.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CaptureVideoBean;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.IjkVideoPlayer;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.viewmodel.PersonalLearnViewModel;

import java.util.HashMap;
import java.util.Map;

public class CaptureVideoActivity extends BaseFragActivity implements View.OnClickListener{

    private int quesId;
    private int isParseVideo;
    private int videoId;
    /**
     * Starts empty so the player can be set up before the real path is known; the observer
     * replaces it.
     */
    private String videoPath = "";

    JzvdStd jzVideoPlayerStandard;
    private PersonalLearnViewModel personalLearnViewModel;
    private Context mContext;

    /**
     * Extra key under which CaptureActivity puts the serialized CaptureVideoBean.
     */
    public final static String CAPTURE_VIDEO = "CAPTURE_VIDEO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        mContext = this;

        getBasicData();
        findViewsAndSetListener();

        // The Ijk media interface is installed unless the parse flag equals 2, in which case Jzvd
        // keeps its current one.
        if (isParseVideo != 2){
            Jzvd.setMediaInterface(new IjkVideoPlayer());
        }
        // Must run after findViewsAndSetListener, which creates personalLearnViewModel and
        // registers the observer that receives the response.
        getUserVideoInfo();
    }

    /**
     * 获取基本数据
     */
    private void getBasicData() {
        Intent intent = getIntent();
        CaptureVideoBean captureVideoBean = (CaptureVideoBean)intent.getSerializableExtra(CAPTURE_VIDEO);
        quesId = captureVideoBean.getQuesid();
        isParseVideo = captureVideoBean.getIsparsevideo();
        videoId = captureVideoBean.getVideoid();
    }

    /**
     * 寻找控件以及设置监听
     */
    private void findViewsAndSetListener() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        TextView tvCenter = findViewById(R.id.tv_base_toolbar_center);
        tvCenter.setText(getString(R.string.exercice_detail_video_parse));

        jzVideoPlayerStandard = findViewById(R.id.video_parse);
        // An empty path puts the player on screen before the request returns; setVideoView calls
        // setUp again with the real path.
        jzVideoPlayerStandard.setUp(videoPath, null, 0);

        personalLearnViewModel = ViewModelProviders.of(this).get(PersonalLearnViewModel.class);
        personalLearnViewModel.getVideoPath().observe(this, result -> {
            // The dialog is dismissed for every emission, including a null result.
            dismissWaitDialog();

            // A null result only closes the dialog; nothing is played and no message is shown.
            if (result == null) {
            } else if (result.getData() != null) {
                videoPath = result.getData().getVideoPath();
                if (videoPath != null && !videoPath.isEmpty()) {
                    setVideoView();
                } else {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.msg_get_video_null));
                }
            } else {
                // When the response has no data, its message is shown instead.
                ToastUtil.showToast(mContext, result.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 设置控件显示
     */
    public void setVideoView() {
        // Checks the path again before playing, showing a longer toast when it is null or empty.
        if (videoPath == null || videoPath.equals("")) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.exe_det_no_video), Toast.LENGTH_LONG);
        } else {
            jzVideoPlayerStandard.setUp(videoPath, null, 0);
            jzVideoPlayerStandard.startVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
            // Both toolbar buttons close the screen.
            case R.id.btn_base_toolbar_picture:
                finish();
                break;
        }
    }

    /**
     * 加载视频解析信息
     */
    private void getUserVideoInfo() {
        // Without a network connection, no dialog is shown and no request is sent, so the player
        // keeps its empty path.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.msg_netmsg), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("quesid", String.valueOf(quesId));
        mParams.put("isparsevideo", String.valueOf(isParseVideo));
        mParams.put("videoid", String.valueOf(videoId));
        // The sign is computed from the three parameters already in the map, so it must be added
        // last; anything added later would not be covered by it.
        mParams.put("sign", SignUtil.generateSign(mParams));
        personalLearnViewModel.loadVideoPath(mParams);
    }

    @Override
    protected void onPause() {
        // Every player is released when the activity leaves the foreground, and nothing here
        // restarts playback when it returns.
        Jzvd.releaseAllVideos();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showProgressDialog() {
        // The wait dialog cannot be cancelled normally; pressing back on it dismisses it and also
        // closes this activity.
        showWaitDialog().setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                dismissWaitDialog();
                finish();
                return false;
            }
        });
    }
}
