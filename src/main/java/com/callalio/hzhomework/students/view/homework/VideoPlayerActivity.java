/*
 * Plays a single video whose path comes in the "VIDEO_PATH" extra, using a JzvdStd view with
 * IjkVideoPlayer as its media engine. The engine is set and progress saving turned off before the
 * layout is inflated. Static Jzvd orientation settings are set on resume and changed on pause,
 * where all videos are released. Back presses go to Jzvd first.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.tools.IjkVideoPlayer;
import com.callalio.hzhomework.students.tools.ToastUtil;

public class VideoPlayerActivity extends BaseFragActivity implements View.OnClickListener {

	private Context mContext;
	private JzvdStd mVideoPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initJzvd();
		setContentView(R.layout.activity_video_player);
		findViewsAndSetListener();
		setVideoView();
	}

	private void findViewsAndSetListener() {
		LinearLayout llBack = findViewById(R.id.ll_topbar_back);
		llBack.setOnClickListener(this);
		mVideoPlayer = findViewById(R.id.videoplayer_test_homework);
	}

	/**
	 * Called before setContentView, so the static media interface is already set when the player
	 * view in the layout is created.
	 */
	private void initJzvd() {
		Jzvd.setMediaInterface(new IjkVideoPlayer());
		Jzvd.SAVE_PROGRESS = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_topbar_back) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Jzvd.FULLSCREEN_ORIENTATION = 4;
		Jzvd.NORMAL_ORIENTATION = 1;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops and releases every Jzvd player when the screen leaves the foreground.
		Jzvd.releaseAllVideos();
		Jzvd.FULLSCREEN_ORIENTATION = 6;
		Jzvd.NORMAL_ORIENTATION = 1;
	}

	@Override
	public void onBackPressed() {
		// When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
		if (Jzvd.backPress()) return;
		super.onBackPressed();
	}


	public void setVideoView() {
		String videoPath = getIntent().getStringExtra("VIDEO_PATH");
		// A missing or empty path shows a message and leaves the player without a source.
		if (videoPath == null || videoPath.equals("")) {
			ToastUtil.showToast(mContext, getString(R.string.no_video_has_loaded), Toast.LENGTH_LONG);
		} else {
			mVideoPlayer.setUp(videoPath, null, 0);
		}
	}
}
