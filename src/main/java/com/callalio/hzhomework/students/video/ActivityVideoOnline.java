/*
 * Plays a video made of several child clips in sequence, looping back to the first. Each file is
 * copied through VideoCache.prepare into a private cache folder before playback, and clips missing
 * on disk are downloaded. onCreate reads the video list, position, folder path and caller name
 * from the intent. It then tries the downloaded file for clip 0, then a file from the local
 * record, then a download when online. Clip completion advances playIndex and repeats the same
 * steps; prepare failures go to handleCacheFailure. Swipes change brightness, pause or resume, or
 * seek by a minute, the controls hide after five seconds, and leaving stops the download and
 * empties the cache folder.
 */
package com.callalio.hzhomework.students.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import cn.downloader.lib.core.DownloadManager;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.ShiPinBean;
import com.callalio.hzhomework.students.db.VideoDbHelper;
import com.callalio.hzhomework.students.tools.ActivityTracker;
import com.callalio.hzhomework.students.tools.FileUtils;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.File;
import java.util.List;

public class ActivityVideoOnline extends Activity{
	
	FullScreenVideoView videoView;
	TextView playTimeText;
	TextView totalTimeText;
	ImageView playButton;
	SeekBar seekBar;
	View topLayout;
	View bottomLayout;
	ProgressBar loadingProgress;
	
	/**
	 * isPrepared is reset by playVideo and set in onPrepared; the play button and all touch
	 * handling wait for it.
	 */
	boolean isPrepared = false;
	boolean isPlaying = true;
	
	/**
	 * Used to split the screen into left and right halves and to scale brightness swipes;
	 * onConfigurationChanged refreshes both.
	 */
	float screenWidth;
	private float screenHeight;

	/**
	 * Brightness at start, restored in onPause so swipe changes do not outlast the screen.
	 */
	private int savedBrightness;
	
	String videoPath;
	List<ShiPinBean.ChildvideoEntity> childVideos;
	
	/**
	 * At most one download runs: loadVideo stops the previous one by its URL before starting
	 * another.
	 */
	private DownloadManager downloader;
	/**
	 * Playback position in milliseconds that gestures and finished downloads seek to.
	 */
	private int currentPosition;
	private String timeText;
	private int progressValue;
	private String fromActivity;
	
	/**
	 * playIndex is the clip on screen, cacheIndex the last clip whose prepare ran, successful
	 * or failed, and downloadIndex the clip being fetched, with -1 meaning none.
	 * handleCacheFailure compares the first two.
	 */
	int playIndex = 0;
	int cacheIndex = 0;
	int downloadIndex = -1;
	String cacheDir;
	private AlertDialog cacheDialog;
	
	VideoDbHelper dbHelper;
	ShiPinBean videoBean;
	ShiPinBean localVideoBean;
	boolean hasLocalRecord = false;
	String localDir;
	
	String TAG = "ActivityVideoOnline";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		// The intent must carry extras and a non-null "fromActivity", since equals is called on
		// it. For the IconTreeItemHolder caller the position is ignored and the first list entry
		// is used.
		position = getIntent().getExtras().getInt("position");
		videoPath = getIntent().getExtras().getString("videoPath");
		fromActivity = getIntent().getExtras().getString("fromActivity");
		
		List<ShiPinBean> mShiPinBeans = getIntent().getExtras().getParcelableArrayList("mShiPinBeans");
		if(!fromActivity.equals("IconTreeItemHolder")){
			if(mShiPinBeans != null){
				videoBean = mShiPinBeans.get(position);
				childVideos = mShiPinBeans.get(position).getChildvideo();
			}
		}else{
			if(mShiPinBeans != null){
				videoBean = mShiPinBeans.get(0);
				childVideos = mShiPinBeans.get(0).getChildvideo();
			}
			
		}
		
		 initViews();
		 initListeners();
		 dbHelper = VideoDbHelper.getInstance(ActivityVideoOnline.this);
		 // videoBean is set only when the intent list is present, and it is used here without a
		 // check.
		 hasLocalRecord = dbHelper.hasVideo(videoBean.getVideoId());
         if(hasLocalRecord){
        	 localVideoBean =  dbHelper.getVideo(videoBean.getVideoId());
        	 localDir = getLocalDir();
         }
         // First choice: the downloaded file for clip 0, named by VideoFileNamer from the folder
         // path, child id and video id.
         File file = VideoFileNamer.getVideoFile(videoPath, getChildVideoId(0), String.valueOf(videoBean.getVideoId()));
        if(file.exists()){
        	// cacheIndex is still 0 here, so a failed prepare matches playIndex 0 and
        	// handleCacheFailure shows the reload dialog.
        	boolean vaildate = VideoCache.prepare(file.getPath(), cacheDir + file.getName(), videoBean.getVideoId() , childVideos.get(0).getId());
        	if(vaildate){
        		playVideo(cacheDir + file.getName());
        	}else{
        		handleCacheFailure();
    		}
         }else if(hasLocalRecord && !"".equals(localDir) && getLocalVideoFile(position) != null){
        	 File cacheFile = getLocalVideoFile(position);
 	        boolean vaildate = cacheFile != null && VideoCache.prepare(cacheFile.getPath(), cacheDir + cacheFile.getName(), localVideoBean.getVideoId(), localVideoBean.getChildvideo().get(position).getId());
 	        if(vaildate){
 	        	playVideo(cacheDir + cacheFile.getName());
 	        }else{
 	        	handleCacheFailure();
 	    	}
         }else{
        	 // No file for clip 0: it is downloaded and played when done (isPlay true); when
        	 // offline only a toast with the missing path appears.
        	 if(NetworkUtil.isConnected(ActivityVideoOnline.this)){
        		 loadVideo(cacheIndex, true);
        	 }else{
        		 ToastUtil.show(ActivityVideoOnline.this, "视频文件‘" + file.getPath() + "’未找到，\n请联网下载视频后继续观看视频", 1);
        	 }
         }
	}
	
	/**
	 * index must be within the clip list, or get throws; the id feeds the file names used for
	 * download and cache.
	 */
	private int getChildVideoId(int index){
		int currentVid =0;
		if(!fromActivity.equals("IconTreeItemHolder")){
			currentVid = videoBean.getChildvideo().get(index).getId();
		}else{
			currentVid = childVideos.get(index).getId();
		}
		return currentVid;
	}
	
	private void initViews() {
		videoView = (FullScreenVideoView) findViewById(R.id.videoview);
		videoView.setOnErrorListener(errorListener);
		playTimeText = (TextView) findViewById(R.id.play_time);
		totalTimeText = (TextView) findViewById(R.id.total_time);
		playButton = (ImageView) findViewById(R.id.play_btn);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		topLayout = findViewById(R.id.top_layout);
		bottomLayout = findViewById(R.id.bottom_layout);
		loadingProgress = (ProgressBar) findViewById(R.id.id_progress);

		screenWidth = ScreenUtil.getScreenWidth(this);
		screenHeight = ScreenUtil.getScreenHeight(this);

		// Height of the strip at the bottom of the screen where moves are ignored while the
		// controls are showing, converted from 18 dp to pixels.
		controlsHeight = ScreenUtil.dpToPx(this, 18.0F);

		savedBrightness = BrightnessUtil.getBrightness(this);

		// Ends with a slash so clip file names can be appended directly; clearCache empties this
		// same folder.
		cacheDir = getCacheDir() + "/videoCache/";

		File cacheFolder = new File(cacheDir);
		if (!cacheFolder.exists()) {
			cacheFolder.mkdirs();
		}

	}

	private void initListeners() {
		playButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Acts only after prepare. It starts or pauses the player and swaps the icon,
				// which is set as background on API 16 and up and as image below that.
				if (isPrepared && !videoView.isPlaying()) {
					videoView.start();
					isPlaying = true;
					if (Build.VERSION.SDK_INT >= 16) {
						playButton
								.setBackgroundResource(R.drawable.video_btn_on);
					}else {
						playButton
								.setImageResource(R.drawable.video_btn_on);
					}
				} else if (isPrepared && videoView.isPlaying()) {
					isPlaying = false;
					videoView.pause();
					if (Build.VERSION.SDK_INT >= 16) {
						playButton
								.setBackgroundResource(R.drawable.video_btn_down);
					}else {
						playButton
								.setImageResource(R.drawable.video_btn_down);
					}

				}
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			// Last value from onProgressChanged; both uses divide it by 100, so it is treated as a
			// percentage.
			private int progress;

			public void onStopTrackingTouch(SeekBar seekBar) {
				currentPosition = videoView.getCurrentPosition();
				// Example: length 300 s and progress 40 gives 300000 * 40 / 100 = 120000 ms.
				// Playback stays paused from onStartTrackingTouch until play is tapped.
				int seekToPos = (videoBean.getWhenlong()*1000) * progress / 100;
				videoView.seekTo(seekToPos);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				if (videoView.isPlaying()) {
					videoView.pause();
					isPlaying = false;
					if (Build.VERSION.SDK_INT >= 16) {
						playButton
								.setBackgroundResource(R.drawable.video_btn_down);
					}else {
						playButton
								.setImageResource(R.drawable.video_btn_down);
					}
				}
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				this.progress = progress;
				// The preview shows the seek target. With progress 10 of 300 s it shows
				// 30000 ms.
				timeText = TimeUtil.format(progress * (videoBean.getWhenlong()*1000) / 100);
				playTimeText.setText(timeText);
			}
		});
	}
	
	final void handleCacheFailure() {
		// isDestroyed exists only from API 17, so older versions skip that check. A dialog already
		// on screen blocks a second one.
		if ((Build.VERSION.SDK_INT < 17 || !isDestroyed())
				&& (cacheDialog == null || !cacheDialog.isShowing())) {
			if (playIndex == cacheIndex) { // 当前播放就是刚缓冲失败的视频
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityVideoOnline.this);
				builder.setMessage("缓冲失败，是否重新加载？");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = getIntent();
						startActivity(intent);
						finish();
					
					}
				});
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
				cacheDialog = builder.create();
				cacheDialog.show();
			}else{  //刚缓冲失败的是后续视频，则删除，并重新下载
				// A later clip failed: when online its downloaded file is deleted and marked not
				// downloaded, then its cache copy is removed and it is fetched again without
				// autoplay.
				File file = VideoFileNamer.getVideoFile(videoPath,  getChildVideoId(cacheIndex), videoBean.getVideoId() + ""); 

				if(NetworkUtil.isConnected(ActivityVideoOnline.this) && file.exists()){
					LogUtil.d("删除文件","-0000005");
					file.delete();
					dbHelper.setChildDownloaded(videoBean.getVideoId(), videoBean.getChildvideo().get(cacheIndex).getId(), false);
				}
				//删除缓存文件
				File cacheFile = new File(cacheDir + file.getName());
				if(cacheFile.exists())cacheFile.delete();
				//重新下载
				loadVideo(cacheIndex, false);
				
			}
			
		}
	}
   
	/**
	 * An index past the last clip does nothing. A file already on disk is only marked downloaded
	 * and is not played here, and a clip without a URL only gets a toast.
	 */
	final void loadVideo(int index, boolean isPlay) {

			if (index <= childVideos.size() - 1) {
				File file = VideoFileNamer.getVideoFile(videoPath,  getChildVideoId(index), videoBean.getVideoId() + "");
			if (file.exists()) {
				dbHelper.setChildDownloaded(videoBean.getVideoId(), videoBean.getChildvideo().get(index).getId(), true);
			} else if (childVideos.get(index).getUrl() == null) {
				ToastUtil.show(ActivityVideoOnline.this, "视频文件不全，\n请联网后刷新列表下载最新视频！", 0);
				}else{
					// 先停止上一个下载任务
					if (downloader != null) {
						if (downloadIndex != -1 && childVideos.size() != 0
								&& index <= childVideos.size() - 1) {
							downloader.stop(childVideos.get(downloadIndex)
									.getUrl());
						}
						downloader = null;
					}
					// Recorded before starting so the next loadVideo or releaseResources can stop
					// this download by its URL.
					downloadIndex = index;
					LogUtil.log(TAG, "开始下载：" + "..fileName.."
							+ childVideos
									.get(index)
									.getVideoFileName() + "url===" + childVideos.get(index).getUrl());
					
					downloader = DownloadManager.getInstance(ActivityVideoOnline.this);
					downloader.setMaxTask(1);
					downloader.start(childVideos.get(index).getUrl(), videoPath, childVideos
							.get(index).getVideoFileName(),
							new DownLoadCallback(index, isPlay));
				}
			}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape each stored dimension takes the other's measured value. Portrait stores
		// them as measured.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// hide statusBar
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().getDecorView().invalidate();

			screenHeight = ScreenUtil.getScreenWidth(this);
			screenWidth = ScreenUtil.getScreenHeight(this);

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenWidth = ScreenUtil.getScreenWidth(this);
			screenHeight = ScreenUtil.getScreenHeight(this);
		}
		super.onConfigurationChanged(newConfig);
	}
	int controlsHeight;
	private int position;
	
	float touchStartY;
	float touchStartX;
	int touchOffsetY;
	int touchOffsetX;
	
	int playState;
	boolean isCacheVideoRecord = true;

	/**
	 * Updates the time text, seek bar and target position but does not seek; ACTION_UP does. At
	 * 90000 ms with minutes 1 and a 300 s length, the target is 150000 ms and the bar shows 50.
	 * Repeated calls in one swipe do not add up, since each starts from the player's live
	 * position.
	 */
	private void seekToMinute(int minutes) {
		timeText = formatTime(minutes);
		progressValue = getProgressPercent(minutes);
		playTimeText.setText(timeText);
		seekBar.setProgress(progressValue);
		currentPosition = minutes * 60 * 1000 + videoView.getCurrentPosition();
	}

	/**
	 * Needs a nonzero length. onPrepared sets it, and touch handling waits for isPrepared.
	 */
	private int getProgressPercent(int minutes) {
		return (minutes * 60 * 1000 + videoView.getCurrentPosition()) * 100
				/ (videoBean.getWhenlong()*1000);
	}

	private String formatTime(int minutes) {
		int time = videoView.getCurrentPosition() + minutes * 60* 1000;
		return TimeUtil.format(time);
	}

	@SuppressLint("SetTextI18n") final void resetProgress() {
		playTimeText.setText("00:00");
		seekBar.setProgress(0);
	}

	/**
	 * Clears isPrepared, sets the file URI and attaches the listeners. onPrepared then stores the
	 * length, shows the total time and starts playback.
	 */
	private void playVideo(String videoPath1) {
		LogUtil.log("devuser 开始播放", videoPath1);
		isPlaying = true;
		isPrepared = false;
		videoView.setVideoURI(Uri.fromFile(new File(videoPath1)));
		videoView.requestFocus();
		loadingProgress.setVisibility(View.GONE);
		playButton.setImageResource(R.drawable.video_btn_on);
		videoView.setOnErrorListener(errorListener);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			public void onPrepared(MediaPlayer mp) {
				isPrepared = true;
				playTimeText.setText("00:00");
				// Length is kept in whole seconds, truncated: 125400 ms becomes 125.
				videoBean.setWhenlong((int)(videoView.getDuration()/1000));
				LogUtil.d("whentime=", videoBean.getWhenlong()+"");
				totalTimeText.setText(TimeUtil.format((videoBean.getWhenlong()*1000)));
				loadingProgress.setVisibility(View.GONE);
				videoView.start();
			}
		});

		videoView.setOnCompletionListener(new MyCompleteListener());
		videoView.setOnErrorListener(errorListener);
		videoView.setOnTouchListener(touchListener);
	}
	
	/**
	 * When shown, both bars slide out and turn invisible once their animations end. Otherwise they
	 * slide in and an auto-hide is scheduled 5000 ms later, after removing any earlier one so only
	 * a single hide is pending.
	 */
	final void toggleControls() {
			if (topLayout.getVisibility() == View.VISIBLE) {
				topLayout.clearAnimation();
				Animation hideAnim = AnimationUtils.loadAnimation(
						ActivityVideoOnline.this, R.anim.option_leave_from_top);
				hideAnim.setAnimationListener(new Animation.AnimationListener() {
					
					public void onAnimationStart(Animation animation) {
					}
					
					public void onAnimationRepeat(Animation animation) {
					}
					
					public void onAnimationEnd(Animation animation) {
						topLayout.setVisibility(View.INVISIBLE);
					}
				});
				topLayout.startAnimation(hideAnim);
				
				bottomLayout.clearAnimation();
				Animation hideAnim2 = AnimationUtils.loadAnimation(
						ActivityVideoOnline.this, R.anim.option_leave_from_bottom);
				hideAnim2.setAnimationListener(new Animation.AnimationListener() {
					
					public void onAnimationStart(Animation animation) {
					}
					
					public void onAnimationRepeat(Animation animation) {
					}
					
					public void onAnimationEnd(Animation animation) {
						bottomLayout.setVisibility(View.INVISIBLE);
					}
				});
				bottomLayout.startAnimation(hideAnim2);
				
			} else {
				topLayout.setVisibility(View.VISIBLE);
				topLayout.clearAnimation();
				Animation popupAnim = AnimationUtils
						.loadAnimation(ActivityVideoOnline.this,
								R.anim.option_entry_from_top);
				topLayout.startAnimation(popupAnim);

				bottomLayout.setVisibility(View.VISIBLE);
				bottomLayout.clearAnimation();
				Animation popupAnim2 = AnimationUtils
						.loadAnimation(ActivityVideoOnline.this,
								R.anim.option_entry_from_bottom);
				bottomLayout.startAnimation(popupAnim2);
				
				controlsHandler.removeCallbacks(hideControlsTask);
				controlsHandler.postDelayed(hideControlsTask,
						5000);
			}
		
	}

	@Override
	protected void onPause() {
		// Pauses, shows the paused icon and restores the brightness saved in initViews.
		videoView.pause();
		playButton
				.setImageResource(R.drawable.video_btn_down);
		ActivityTracker.onPageEnd(getClass().getName());
		ActivityTracker.onPause(this);
		BrightnessUtil.setBrightness(ActivityVideoOnline.this,
				savedBrightness);
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.onPageStart(getClass().getName());
		ActivityTracker.onResume(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onDestroy();
	}
	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

	/**
	 * Removes pending hide messages, deletes the cached copies, stops the active download and
	 * resets both indexes before finishing.
	 */
	private void releaseResources() {
		controlsHandler.removeMessages(0);
		clearCache();
		if (downloader != null) {
			if (downloadIndex != -1 && childVideos.size() != 0) {
				downloader.stop(childVideos.get(downloadIndex)
						.getUrl());
			}
			downloader = null;
		}
		playIndex = 0;
		cacheIndex = 0;
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Deletes the files inside the folder but keeps the folder itself; listFiles may return null,
	 * hence the check.
	 */
	final void clearCache() {
		File cacheFolder = new File(cacheDir);
		if (cacheFolder.exists()) {
			File[] files = cacheFolder.listFiles();
			if (files != null) {
				for (File f : files) {
					FileUtils.deleteFile(f.getPath());
				}
			}
		}
	}

	private String getLocalDir() {
		return "";
	}

	/**
	 * Returns null for an index outside the local clip list or a file that does not exist; the
	 * path is localDir/subjectId/name.mp4.
	 */
	final File getLocalVideoFile(int index) {
		File file;
		if (index >= localVideoBean.getChildvideo().size() || index < 0) {
			file = null;
		} else {
			File localFile = new File(localDir + "/" + localVideoBean.getSubjectId() + "/"
					+ localVideoBean.getChildvideo().get(index).getVideoFileName() + ".mp4");
			file = localFile.exists() ? localFile : null;
		}
		return file;
	}
	
	Handler handleHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        }
    };
    
	/**
	 * Message 0 hides whichever bars are visible. It sets them invisible right away instead of
	 * waiting for the animation to end, as toggleControls does.
	 */
	@SuppressLint("HandlerLeak")
	Handler controlsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (topLayout.getVisibility() == View.VISIBLE) {
					topLayout.clearAnimation();
					Animation hideAnim = AnimationUtils.loadAnimation(
							ActivityVideoOnline.this, R.anim.option_leave_from_top);
					topLayout.startAnimation(hideAnim);
					topLayout.setVisibility(View.INVISIBLE);
				}
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					bottomLayout.clearAnimation();
					Animation hideAnim = AnimationUtils.loadAnimation(
							ActivityVideoOnline.this, R.anim.option_leave_from_bottom);
					bottomLayout.startAnimation(hideAnim);
					bottomLayout.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
	};
	
	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning false lets VideoView show its error message and then call the
			// completion listener, which moves on to the next clip.
			return false;
		}
	};
	
	/**
	 * isCacheVideoRecord starts true, so after each clip the next one is loaded. With 3 clips,
	 * playIndex 2 wraps to 0.
	 */
	private class MyCompleteListener implements MediaPlayer.OnCompletionListener{
		
		public void onCompletion(MediaPlayer mp) {
			playButton.setImageResource(R.drawable.video_btn_down);
			seekBar.setProgress(100);
			if(isCacheVideoRecord){
				//循环播放
				playIndex = (playIndex==videoBean.getChildvideo().size()-1) ? 0 : playIndex+1;
				File fileName = VideoFileNamer.getVideoFile(videoPath,  getChildVideoId(playIndex), videoBean.getVideoId() + "");
				
				// After wrapping to clip 0 with its download present, the player is stopped and
				// the clip is prepared again from the download. Other clips reuse an existing
				// cache copy, prepared in place with the same source and target path, or are
				// downloaded and played.
				if(playIndex == 0 && fileName != null && fileName.exists()){
					videoView.stopPlayback();
					videoView.resume();
					if(VideoCache.prepare(fileName.getPath(), cacheDir + fileName.getName(), videoBean.getVideoId(), videoBean.getChildvideo().get(playIndex).getId())){
						playVideo(cacheDir + fileName.getName());
					}else{
						// Matching cacheIndex to playIndex makes handleCacheFailure treat this as
						// the current clip and offer the reload dialog.
						cacheIndex = playIndex;
						handleCacheFailure();
					}
				}else{
					File file = VideoFileNamer.getVideoFile(videoPath,  getChildVideoId(playIndex), videoBean.getVideoId() + "");
					File cacheFile = new File(cacheDir + file.getName());
					if(cacheFile != null && cacheFile.exists()){
						boolean vaiDate = VideoCache.prepare(cacheFile.getPath(), cacheFile.getPath(), videoBean.getVideoId(), videoBean.getChildvideo().get(playIndex).getId());
						if(vaiDate){
							playVideo(cacheFile.getPath());
						}else{
							cacheIndex = playIndex;
							handleCacheFailure();
						}
					}else{
						loadVideo(playIndex, true);
					}
				}
			}else{
				resetProgress();
			}
			// Hides the loading spinner and the controls at once, dropping any pending delayed
			// hide.
			loadingProgress.setVisibility(View.GONE);
			controlsHandler.removeCallbacks(hideControlsTask);
			controlsHandler.sendEmptyMessage(0);
		}
	}
	Runnable hideControlsTask = new Runnable() {
		public void run() {
			controlsHandler
					.sendEmptyMessage(0);
		}
	};
	
	/**
	 * Captures the clip index and autoplay flag when the download starts, so later changes to
	 * downloadIndex do not affect this result.
	 */
	private class DownLoadCallback implements DownloadManager.Callback {
		
		private int downLoadIndex;
		private boolean isPlay;

		public DownLoadCallback(int downLoadIndex, boolean isPlay) {
			this.downLoadIndex = downLoadIndex;
			this.isPlay = isPlay;
		}

		@SuppressLint("NewApi")
		public void onResult(Throwable e, File file) {
			// The path is rebuilt from the clip id instead of using the returned file, and the
			// clip is copied into the cache before it is used.
			if (e == null) {
				File file1 = VideoFileNamer.getVideoFile(videoPath,  getChildVideoId(downLoadIndex), videoBean.getVideoId() + "");
				File cachefile = new File(cacheDir + file1.getName());
				if(VideoCache.prepare(file1.getPath(), cachefile.getPath(), videoBean.getVideoId(), videoBean.getChildvideo().get(downLoadIndex).getId())){
					// cacheIndex takes this clip after the prepare, whether it succeeds or fails.
					cacheIndex = downLoadIndex;
					if (isPlay) {
						// With external storage mounted the downloaded file is played directly,
						// otherwise the cache copy.
						if("mounted".equals(Environment.getExternalStorageState())){
							playVideo(file1.getPath());
						}else{
							playVideo(cachefile.getPath());
						}
						if(videoView != null && !videoView.isPlaying() && !videoView.isPlaying()){
							videoView.start();
						}
						if (isPrepared) {
							if (currentPosition != (int) (videoBean.getWhenlong()) * 1000) {
								videoView.seekTo(currentPosition);
							}
						}
					}
					// The clip is marked downloaded only when prepare succeeded; a failure goes to
					// handleCacheFailure instead.
					dbHelper.setChildDownloaded(videoBean.getVideoId(), videoBean.getChildvideo().get(downLoadIndex).getId(), true);
				}else{
					cacheIndex = downLoadIndex;
					handleCacheFailure();
				}	
			}else{
				File file1= VideoFileNamer.getVideoFile(videoPath,  getChildVideoId(downLoadIndex), videoBean.getVideoId() + "");
				if(NetworkUtil.isConnected(ActivityVideoOnline.this) && file1 != null && file1.exists()){
					file1.delete();
					dbHelper.setChildDownloaded(videoBean.getVideoId(), videoBean.getChildvideo().get(downLoadIndex).getId(), false);
				}
				// A partial file is deleted only when online, and the failure is shown to the user.
				ToastUtil.show(ActivityVideoOnline.this, "视频下载失败，请检查网络后重试！", 0);
			}
		}
	}
	
	
	/**
	 * Every event is consumed, and nothing happens until the clip is prepared.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		public boolean onTouch(View v, MotionEvent event) {
			if (!isPrepared) {
				return true;
			}
		
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = event.getRawY();
				touchStartX = event.getRawX();
				touchOffsetY = 0;
				touchOffsetX = 0;
				
				// Remembers whether the clip was playing so ACTION_UP can resume it after a seek
				// or pause.
				playState = videoView.isPlaying() ? 1 : 0;
				return true;
			case MotionEvent.ACTION_MOVE:
				// Moves inside the bottom strip are ignored while the controls show, so drags on
				// the seek bar do not trigger gestures.
				if (bottomLayout.getVisibility() == View.VISIBLE
						&& event.getRawY() >= screenHeight - controlsHeight) {
					return true;
				}
				
				touchOffsetY = (int) (event.getRawY() - touchStartY);
				touchOffsetX = (int) (event.getRawX() - touchStartX);
				// Vertical drags win when larger. The left half changes brightness, and the right
				// half pauses on a downward drag and resumes on an upward one. The start point is
				// reset after each step so each change uses only the new distance.
				if (Math.abs(touchOffsetY) > Math.abs(touchOffsetX)) {
					if (event.getRawX() < screenWidth / 2) {
						// 左半屏上下滑动调节亮度
						if (touchOffsetY > 0) {
							decreaseBrightness(touchOffsetY);
							touchStartY = event.getRawY();
						} else {
							increaseBrightness(-touchOffsetY);
							touchStartY = event.getRawY();
						}
					} else {
						if (touchOffsetY > 0) {
							touchStartY = event.getRawY();
							videoView.pause();
						} else {
							touchStartY = event.getRawY();
							videoView.start();
						}
					}
				} else if (Math.abs(touchOffsetY) < Math.abs(touchOffsetX)) {
					// 左右滑动按分钟快进或快退
					if (touchOffsetX > 0) {
						seekToMinute(1);
						touchStartX = event.getRawX();
					} else {
						seekToMinute(-1);
						touchStartX = event.getRawX();
					}
				} else {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// A tap with no movement toggles the controls. After a vertical drag the live
				// position is kept; a horizontal drag seeks to the target set by seekToMinute.
				// Playback resumes if it was playing and the auto-hide is rescheduled.
				if (touchOffsetY == 0 && touchOffsetX == 0) {
					toggleControls();
				} else {
					if (Math.abs(touchOffsetY) > Math.abs(touchOffsetX)) {
						currentPosition = videoView.getCurrentPosition();
					} 
					if(touchOffsetX != 0) {
						videoView.seekTo(currentPosition);
					}
					if (playState == 1) {
						videoView.start();
					}
					
					controlsHandler.removeCallbacks(hideControlsTask);
					controlsHandler.postDelayed(hideControlsTask,
							5000);
				}
				break;
			}
			return true;
		}
	};
	private void decreaseBrightness(float y) {
		// Three screen heights of drag span the full 0–255 range. With height 1920, a 64 px drag
		// gives 64 / 1920 * 765 = 25.5, truncated to 25.
		int touchOffset = (int) (y / screenHeight * 255 * 3);
		BrightnessUtil
				.setBrightness(ActivityVideoOnline.this,
						BrightnessUtil.getBrightness(ActivityVideoOnline.this) - touchOffset);
	}
	
	private void increaseBrightness(float y) {
		int touchOffset = (int) (y / screenHeight * 255 * 3);
		BrightnessUtil.setBrightness(ActivityVideoOnline.this, touchOffset
				+ BrightnessUtil.getBrightness(ActivityVideoOnline.this));
	
	}
}
