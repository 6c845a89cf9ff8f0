/*
 * Plays the VIDEO_PATH extra with Vitamio at once, with no network check, using the same buffering
 * handling as VideoPlayerActivity. Unlike that screen it stays open when the video ends, and it
 * pauses playback whenever the activity pauses.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoPlayerNewActivity extends BaseFragActivity implements OnCompletionListener, OnInfoListener {

	private Context context;
	
	private VideoView videoView;
	private ProgressBar loadingProgressBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Vitamio.isInitialized(getApplicationContext());
		
        setContentView(R.layout.activity_video_player);
        context = this;
        
        initViews();
        playVideo();
	}
	
	private void initViews() {
		videoView = (VideoView) findViewById(R.id.video_view);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading_PB);
	}
	
	public void playVideo() {
        String path = getIntent().getStringExtra("VIDEO_PATH");
        
        // A missing or empty path only shows a toast, and nothing plays.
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
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// When buffering starts, a playing video is paused and the spinner shown; buffering end or
		// event 3 restarts playback and hides the spinner. Every event is reported as handled.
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
	
	@Override
	protected void onPause() {
		// Pausing before super keeps the video from running on while the screen is in the
		// background.
		videoView.pause();
		super.onPause();
	}
	
}
