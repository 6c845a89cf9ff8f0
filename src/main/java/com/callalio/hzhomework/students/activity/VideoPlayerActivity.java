/*
 * Plays the video whose address comes in the VIDEO_PATH extra with Vitamio, first checking the
 * network type unless a stored preference turns the check off. onCreate builds the views and then
 * runs the check, which closes the screen, plays at once or shows NetworkTypeDialog, and that
 * dialog is given this activity. While playing, buffering info events pause and resume playback
 * behind a spinner, and the screen closes when the video ends.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.dialog.NetworkTypeDialog;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoPlayerActivity extends BaseFragActivity implements OnCompletionListener, OnInfoListener {

	private Context context;
	
	private VideoView videoView;
	private ProgressBar loadingProgressBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Vitamio.isInitialized(getApplicationContext());
		
		context = this;

        setContentView(R.layout.activity_video_player);
        
        initViews();
        
        checkNetworkType();
	}
	
	private void initViews() {
		videoView = (VideoView) findViewById(R.id.video_view);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading_PB);
	}
	
	//根据网络类型决定关闭、直接播放或弹出提示对话框
	private void checkNetworkType() {
		// The preference defaults to true, so the check runs unless it was stored as false.
		boolean isCheckNetType = SharedPrefs.getBoolean("xueyihzstudent_isCheckNetType", true);
		
		if(isCheckNetType) {
			// Type 0 closes the screen, 1 plays at once and 2 asks through the dialog; any other
			// value does nothing, leaving the screen open without playback.
			switch(NetworkUtil.getNetworkType(context)) {
			case 0:
				this.finish();
				break;
			case 1:
				playVideo();
			    break;
			case 2:
				showNetworkTypeDialog();
			    break;
			}
		} else playVideo();
	}
	
	private void showNetworkTypeDialog() {
		NetworkTypeDialog dialog = new NetworkTypeDialog(this);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		dialog.show(ft, "networkType");
	}
	
	public void playVideo() {
        String path = getIntent().getStringExtra("VIDEO_PATH");
        
        // A missing or empty path only shows a toast; the screen stays open with nothing playing.
        if(path == null || path.equals("")) {
			Toast.makeText(context, getString(R.string.video_uri_error), Toast.LENGTH_LONG).show();
			return;
		}
        
        Uri uri = Uri.parse(path);
		videoView.setVideoURI(uri);
		
		MediaController mc = new MediaController(this);
		videoView.setMediaController(mc);
		videoView.setOnInfoListener(this);
		videoView.setOnCompletionListener(this);
		videoView.requestFocus();
		videoView.start();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Reaching the end of the video closes the screen.
		this.finish();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Buffering start pauses only a video that is playing and shows the spinner; buffering end
		// and event 3 restart playback and hide it. Returning true reports every info event as
		// handled.
		switch(what) {
		  case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			  if(videoView.isPlaying()) {
				  videoView.pause();
				  loadingProgressBar.setVisibility(View.VISIBLE);
			  }
		    break;
		  case MediaPlayer.MEDIA_INFO_BUFFERING_END:
		  case 3:	//开始渲染视频
			  videoView.start();
			  loadingProgressBar.setVisibility(View.GONE);
		    break;
		}
		
		return true;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
}
