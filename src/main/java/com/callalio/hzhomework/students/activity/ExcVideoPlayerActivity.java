/*
 * Plays a video made of child parts listed in an ExcVideoBean, keeping the part files under the
 * directory given by VIDEO_PATH. Parts are requested one at a time. loadVideoPart skips a part
 * whose file already exists; otherwise it hands the URL, directory and file name to the downloader
 * with a DownloadCallback and records the part in currentIndex so the request can be withdrawn
 * later. Playback errors route through errorListener to onBufferFailed, which either deletes the
 * failing part and requests it again or offers a retry dialog. Tapping the video toggles animated
 * control bars that hide themselves after five seconds. Pausing restores the saved screen
 * brightness, and onDestroy deletes the cache and the whole part directory.
 */
package com.callalio.hzhomework.students.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.ExcVideoBean;
import com.callalio.hzhomework.students.tools.CommonUtils;
import com.callalio.hzhomework.students.tools.FileUtils;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.video.BrightnessUtils;
import com.callalio.hzhomework.students.video.FullScreenVideoView;
import com.callalio.hzhomework.students.video.ScreenUtils;
import com.callalio.hzhomework.students.video.TimeUtils;
import com.callalio.hzhomework.students.video.VideoFileNamer;

import java.io.File;
import java.util.List;

public class ExcVideoPlayerActivity extends BaseFragActivity {
	private Context context;
	ExcVideoBean excVideoBean;
	String ossKeyHash;
	String videoPath;
	/** 是否需要暂停 */
	boolean isPaused = false, isPrepared = true;
	/** 总视频分段数/ 当前视频分段号 */
	int partCount = 0, currentPartIndex = 0;
	/** 正在下载的分段位置 */
	private int currentIndex = -1;
	/**
	 * Ends with a slash, so file names are appended directly; it is emptied on destroy.
	 */
	String cacheDir;
	private AlertDialog retryDialog;
	List<ExcVideoBean.ChildVideBean> childVideos;

	/** 总时间/ 当前时间 */
	TextView totalTimeView, playTimeView;
	String tag = "ActivityVideoOnline";
	/** 控制布局 */
	View topLayout, bottomLayout;
	/** 播放按钮/ 视频控件 */
	ImageView playButton;
	FullScreenVideoView videoView;
	ProgressBar progressBar;
	Handler updateHandler = new UpdateHandler(this);

	/** 进度条 */
	SeekBar seekBar;
	/** 当前屏幕宽/高 */
	float videoWidth;
	private float screenHeight;
	int textSizePx, seekOffsetA, seekOffsetB;
	/**
	 * savedBrightness is read once in initViews and written back on every pause.
	 */
	private int savedBrightness, videoIndex;
	int currentPart;
	private String timeText;
	private int progressValue;
	private int seekPosition;
	float screenWidth, touchStartY;
	/**
	 * Replaced with a fresh instance for every part request and dropped on destroy.
	 */
	private cn.a.a.a.g downloader;
	boolean isVisibleFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exc_video_player);
		context = this;
		readIntent();
		initViews();
		bindListeners();
		initPlayer();
	}

	private void readIntent() {
		// The result is used without a null check, so the EXC_VIDEO extra is required.
		excVideoBean = (ExcVideoBean) getIntent().getSerializableExtra(
				"EXC_VIDEO");
		// ossKeyHash stays null unless the key is longer than six characters; in that case it
		// holds the first six characters of the key's hash.
		if (excVideoBean.getOssKey() != null
				&& excVideoBean.getOssKey().length() > 6)
			ossKeyHash = CommonUtils.hash(excVideoBean.getOssKey()).substring(0,
					6);
		videoPath = getIntent().getStringExtra("VIDEO_PATH");
		childVideos = excVideoBean.getChildVideBeanList();
	}

	private void initPlayer() {
		// Part-0 file. Here it only supplies the path shown in the
		// offline message.
		File file = VideoFileNamer.getFile(videoPath, 0, "0");
		// Only part 0 is requested here, because currentPartIndex starts at 0, and only with a
		// connection; offline, just a message is shown.
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadVideoPart(currentPartIndex, true);
		} else {
			ToastUtil.show(
					this,
					"视频文件‘" + file.getPath() + "’未找到，\n请联网下载视频后继续观看视频",
					Toast.LENGTH_LONG);
		}
	}

	private int getChildId(int position) {
		// position must be a valid index into the child list.
		return excVideoBean.getChildVideBeanList().get(position).getId();
	}

	private void initViews() {
		videoView = (FullScreenVideoView) findViewById(R.id.videoview);
		videoView.setOnErrorListener(errorListener);
		playTimeView = (TextView) findViewById(R.id.play_time);
		totalTimeView = (TextView) findViewById(R.id.total_time);
		playButton = (ImageView) findViewById(R.id.play_btn);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		topLayout = findViewById(R.id.top_layout);
		bottomLayout = findViewById(R.id.bottom_layout);
		progressBar = (ProgressBar) findViewById(R.id.id_progress);

		videoWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		// 18 dp converted to pixels for the current density.
		textSizePx = ScreenUtils.dpToPx(this, 18.0F);
		// Captured before any swipe changes brightness, so onPause can restore it.
		savedBrightness = BrightnessUtils.getBrightness(this);
		// The app-private cache directory plus a subfolder, which is created if absent.
		cacheDir = getCacheDir() + "/videoCache/";
		File file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private void bindListeners() {
		playButton.setOnClickListener(new PlayClickListener(this));
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning true tells the player that the error was handled, so its default error
			// handling does not follow.
			onBufferFailed();
			return true;
		}
	};

	/**
	 * 加载失败
	 */
	final void onBufferFailed() {
		// isDestroyed exists only from API 17 on, so on older versions this check is skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& isDestroyed()) {
			return;
		}
		// An open retry dialog means the user has not answered yet, so a second one is not stacked
		// on it.
		if (retryDialog != null && retryDialog.isShowing()) {
			return;
		}
		if (partCount != currentPartIndex) {
			// 删除当前缓冲中的分段
			File file = VideoFileNamer.getFile(videoPath,
					getChildId(currentPartIndex), String.valueOf(videoIndex));
			// 如果子视频文件存在 并且连上网则删除该文件
			if (NetworkUtil.isNetworkAvailable(this) && file.exists()) {
				LogUtil.debug("删除文件", "-0000005");
				file.delete();
			}
			// Inside this branch a same-named copy in the cache folder is always removed.
			File removeFile = new File(cacheDir + file.getName());
			if (removeFile.exists()) {
				removeFile.delete();
			}
			// false is passed as isFirst, so the callback can tell this repeat request from the
			// first load.
			loadVideoPart(currentPartIndex, false);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("缓冲失败，是否重新加载？");
			builder.setPositiveButton("是", new RetryPositiveListener(this));
			builder.setNegativeButton("否", new RetryNegativeListener(this));
			retryDialog = builder.create();
			retryDialog.show();
		}
	}

	/**
	 * 下载并加载分段视频
	 */
	final void loadVideoPart(final int position, final boolean isFirst) {
		// Positions past the last child are ignored; for example, position 3 with three parts
		// returns here.
		if (position > childVideos.size() - 1) {
			return;
		}
		// If this part's file already exists, no download starts.
		File file = new File(videoPath, childVideos.get(position).getVideoFileName());
		if (file.exists()) {
			return;
		}
		if (childVideos.get(position).getUrl() == null) {
			ToastUtil.show(this, "视频文件不全，\n请联网后刷新列表下载最新视频！",
					Toast.LENGTH_SHORT);
			return;
		}
		// 每次下载子视频之前从下载中取消上一条任务
		if (downloader != null) {
			// The previous part's URL, taken at currentIndex, is passed to the old instance's a
			// method before the reference is dropped.
			if (currentIndex != -1) {
				if (childVideos.size() != 0
						&& childVideos.size() - 1 >= position) {
					String preFile = childVideos.get(currentIndex).getUrl();
					downloader.a(preFile);
				}
			}
			downloader = null;
		}
		// Recorded before the new request, so releaseResources can name this part's URL.
		currentIndex = position;
		downloader = cn.a.a.a.g.a(this);
		downloader.a(1);
		// isFirst and position travel to DownloadCallback along with the request.
		downloader.a(childVideos.get(position).getUrl(),
				videoPath,
				childVideos.get(position).getVideoFileName(),
				new DownloadCallback(this, isFirst, position));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape the window goes fullscreen and the two ScreenUtils values are stored
		// crosswise: screenHeight from getScreenWidth and videoWidth from getScreenHeight.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().getDecorView().invalidate();
			screenHeight = ScreenUtils.getScreenWidth(this);
			videoWidth = ScreenUtils.getScreenHeight(this);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			videoWidth = ScreenUtils.getScreenWidth(this);
			screenHeight = ScreenUtils.getScreenHeight(this);
		}
		super.onConfigurationChanged(newConfig);
	}

	/** 调低亮度 */
	private void adjustBrightness(float offset) {
		int currentBrightness = BrightnessUtils.getBrightness(this);
		// Three times the swipe's share of the screen height, scaled to 0–255. With screenHeight
		// 1920, a 320 px swipe gives 320/1920*255*3 = 127.5, which the cast cuts to 127.
		int newBrightness = (int) (((offset) / screenHeight * 255) * 3);
		BrightnessUtils.setBrightness(this, currentBrightness - newBrightness);
	}

	/** 调高亮度 */
	private void increaseBrightness(float offset) {
		// Same scaling as adjustBrightness, but added instead of subtracted.
		int getBrightness = (int) (((offset) / screenHeight * 255) * 3);
		int currentBrightness = BrightnessUtils.getBrightness(this);
		BrightnessUtils.setBrightness(this, getBrightness + currentBrightness);
	}

	private void seekToMinute(int offset) {
		timeText = timeTextAt(offset);
		progressValue = progressAt(offset);
		playTimeView.setText(timeText);
		seekBar.setProgress(progressValue);
		// The target in ms is whole minutes of offset added to the current position; for example,
		// offset 2 at 30 000 ms gives 150 000 ms.
		seekPosition = offset * 60 * 1000 + videoView.getCurrentPosition();
	}

	private int progressAt(final int offset) {
		// Percent of the total; getDuration is multiplied by 1000, so it is treated as seconds.
		// With duration 600, position 120 000 ms and offset 1: 180 000 * 100 / 600 000 = 30.
		// Integer division truncates, and a zero duration throws ArithmeticException.
		return (offset * 60 * 1000 + videoView.getCurrentPosition())
				* 100
				/ (excVideoBean.getDuration() * 1000);
	}

	private String timeTextAt(final int offset) {
		return TimeUtils
				.formatTime(offset * 60 * 1000 + videoView.getCurrentPosition());
	}

	@SuppressLint("SetTextI18n")
	final void resetProgress() {
		playTimeView.setText("00:00");
		seekBar.setProgress(0);
	}

	private void playVideo(String videoPath) {
		LogUtil.info("sam 开始播放", videoPath);
		// Marks playback as active and unpaused before the new URI is set.
		isPrepared = true;
		isPaused = false;
		// Plays from a local file path, not a stream URL.
		videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
		videoView.requestFocus();
		progressBar.setVisibility(View.GONE);
		playButton.setImageResource(R.drawable.video_btn_on);
		videoView.setOnErrorListener(errorListener);
		videoView.setOnPreparedListener(new PreparedListener(this));
		videoView.setOnCompletionListener(new CompletionListener(this));
		videoView.setOnErrorListener(errorListener);
		videoView.setOnTouchListener(touchListener);
	}

	@SuppressLint("HandlerLeak")
	Handler hideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			toggleControls();
		}
	};
	/**
	 * Posted 5000 ms after the bars appear; its message reaches toggleControls, so it flips
	 * whatever state the bars are in at that moment.
	 */
	Runnable hideControlsTask = new Runnable() {
		@Override
		public void run() {
			hideHandler.obtainMessage().sendToTarget();
		}
	};

	final void toggleControls() {
		// The visibility of topLayout stands for both bars. When visible, the leave animations
		// start and their listeners take over; when hidden, both bars are made visible before the
		// entry animations so they animate in.
		if (topLayout.getVisibility() == View.VISIBLE) {
			topLayout.clearAnimation();
			Animation upAnimation = AnimationUtils.loadAnimation(this,
					R.anim.option_leave_from_top);
			upAnimation.setAnimationListener(new LeaveTopAnimationListener(
					this));
			topLayout.startAnimation(upAnimation);

			bottomLayout.clearAnimation();
			Animation downAnimation = AnimationUtils.loadAnimation(this,
					R.anim.option_leave_from_bottom);
			downAnimation
					.setAnimationListener(new LeaveBottomAnimationListener(this));
			bottomLayout.startAnimation(downAnimation);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			topLayout.clearAnimation();
			final Animation upAnimation = AnimationUtils.loadAnimation(this,
					R.anim.option_entry_from_top);
			topLayout.startAnimation(upAnimation);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.clearAnimation();
			Animation downAnimation = AnimationUtils.loadAnimation(this,
					R.anim.option_entry_from_bottom);
			bottomLayout.startAnimation(downAnimation);
			// Removing before posting keeps a single pending auto-hide and restarts the
			// five-second countdown.
			hideHandler.removeCallbacks(hideControlsTask);
			hideHandler.postDelayed(hideControlsTask, 5000L);
		}
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Read before toggling, since toggleControls changes it.
			boolean wasVisible = topLayout.getVisibility() == View.VISIBLE;
			toggleControls();
			// Any pending auto-hide is cancelled and is re-posted only when this tap showed the
			// bars, so a tap that hides them leaves nothing queued.
			hideHandler.removeCallbacks(hideControlsTask);
			if (!wasVisible) {
				hideHandler.postDelayed(hideControlsTask, 5000L);
			}
			// Returning true consumes the touch, so it is not passed on to the view's own
			// handling.
			return true;
		}
	};

	@Override
	protected void onPause() {
		videoView.pause();
		playButton.setImageResource(R.drawable.video_btn_down);
		// Brightness changed by swipes is undone whenever the screen leaves the foreground.
		BrightnessUtils.setBrightness(this, savedBrightness);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

	/** 释放资源 */
	private void releaseResources() {
		// Together these calls empty hideHandler's queue, so no toggle runs after destruction.
		hideHandler.removeMessages(0);
		hideHandler.removeCallbacksAndMessages(null);
		clearCacheFiles();
		// Deletes the whole part directory, so fetched parts do not outlive the screen.
		deleteRecursively(new File(videoPath));
		if (downloader != null) {
			// The same withdrawal of the current part's URL as in loadVideoPart.
			if (currentIndex != -1 && childVideos.size() != 0) {
				String preFile = childVideos.get(currentIndex).getUrl();
				downloader.a(preFile);
			}
			downloader = null;
		}
		partCount = 0;
		currentPartIndex = 0;
		finish();
	}

	/** 清除缓存文件 */
	final void clearCacheFiles() {
		File cacheDirectory = new File(cacheDir);
		if (cacheDirectory.exists()) {
			File[] cacheFiles = cacheDirectory.listFiles();
			// listFiles returns null when the path is not a readable directory.
			if (cacheFiles == null)
				return;
			// Only the direct entries of the cache folder are visited.
			for (File file : cacheFiles)
				FileUtils.deleteFile(file.getPath());
		}
	}

	/** 递归删除文件或目录 */
	private void deleteRecursively(File f) {
		// Children go first because File.delete removes a directory only when it is empty.
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteRecursively(files[i]);
			}
			f.delete();
		} else {
			// A path that does not exist falls through here and is left as it is.
			if (f.exists()) {
				f.delete();
			}
		}
	}

}
