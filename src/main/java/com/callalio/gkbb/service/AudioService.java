/*
 * Runs background audio playback on an IjkMediaPlayer and keeps the notification, lock screen,
 * floating window and other screens in step with it. Broadcasts to ControlReceiver and EventBus
 * events set the shared track fields (filePath, audioFileId, audioId, title). They then start a
 * PlaybackThread, whose playAudio builds, configures and asynchronously prepares a new player,
 * while loadCoverAndPlay fetches the cover and shows the foreground notification. onPrepared
 * starts playback and announces it, and onCompletion releases the player and, unless
 * AppConfig.stopAfterFinish is set, starts a CompletionThread. playList is the shared queue that
 * findIndexByFileId indexes, and AppConfig's static flags carry the playing state to the rest of
 * the app.
 */
package com.callalio.gkbb.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.android.volley.RequestQueue;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.R;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.network.AuthImageRequest;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.gkbb.ui.audio.activity.LockScreen;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.PlayPermissionChecker;
import com.callalio.gkbb.utils.PlaylistManager;
import com.callalio.gkbb.utils.PrefsHelper;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;
import com.callalio.gkbb.utils.ThemeUtil;
import com.callalio.gkbb.utils.ToastUtil;
import com.callalio.gkbb.view.floatview.FloatWindowManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AudioService extends Service
		implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {

	private ControlReceiver controlReceiver;
	private NoisyReceiver noisyReceiver;

	/**
	 * Compared against 1 in playAudio: 1 tries a file in the audio directory first, and any other
	 * value streams from the network. No line in this class assigns it.
	 */
	private int playMode;
	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * True only while this service has called disableKeyguard. Each disable sets it, and each
	 * reenable clears it, so the two calls stay paired across screen-off events and onDestroy.
	 */
	private boolean keyguardDisabled;

	/**
	 * Runs timerTask once a second from onCreate until onDestroy cancels it. A cancelled Timer
	 * cannot be rescheduled.
	 */
	private Timer timer = new Timer();
	private String downloadUrlPrefix = AppConfig.downloadUrl;
	private String redirectBaseUrl = AppConfig.webBaseUrl;

	private IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	private AudioManager audioManager;
	private NotificationManager notificationManager;
	private boolean resumeOnFocusGain;
	/**
	 * The cover last decoded from the disk cache. buildNotification uses it and falls back to a
	 * default icon when it is null.
	 */
	Bitmap coverBitmap;

	String filePath = "";
	String audioFileId = "";
	String audioId = "";
	String title = "";
	public IjkMediaPlayer player;

	/**
	 * One-shot flag: the next onCompletion call only clears it and returns, so that completion
	 * neither releases the player nor advances the queue.
	 */
	boolean ignoreCompletion;

	private PlaybackThread playThread = null;

	private RequestQueue requestQueue = AudioApplication.requestQueue;

	/**
	 * Set true only in onPrepared. Every new play request resets it to false, and the screen-off
	 * handling reads it before touching the keyguard.
	 */
	boolean prepared = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Replaced wholesale by the type-55 EventBus event and by getNextAudio when empty. Every index
	 * into it goes through findIndexByFileId.
	 */
	List<AudioItem> playList = new ArrayList<AudioItem>();
	TimerTask timerTask = new ProgressTimerTask(this);

	Handler handler = new PlaybackHandler(this);

	/**
	 * Broadcasts state 1 to the lock screen (with the track extras) and to the player screens,
	 * then refreshes notification id 1 in its playing form. The guard on selectedIndex fails only
	 * for an empty list, because findIndexByFileId returns 0 then.
	 */
	private void notifyPlaybackStarted() {
		Intent intent = new Intent();
		intent.setAction(AppConfig.lockScreenAction);
		intent.putExtra("state", 1);
		putLockScreenTrack(intent);
		sendBroadcast(intent);
		Intent intent2 = new Intent();
		intent2.setAction(AppConfig.audioPlayAction);
		intent2.putExtra("state", 1);
		sendBroadcast(intent2);
		int selectedIndex = findIndexByFileId(audioFileId);
		if (selectedIndex < playList.size()) {
			Notification notification = buildNotification(playList.get(selectedIndex), true, coverBitmap);
			notificationManager.notify(1, notification);
		}
	}

	@Override
	public void onAudioFocusChange(int i) {
		Logger.debug("focus:" + i);
		switch (i) {
			case AudioManager.AUDIOFOCUS_LOSS:
				// The pause is posted to handler as a message rather than done here, so it runs on
				// the handler's thread.
				handler.sendEmptyMessage(NOTIFY_PAUSE);
				abandonAudioFocus();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				handler.sendEmptyMessage(NOTIFY_PAUSE);
				resumeOnFocusGain = true;
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				if (null != player)
					player.setVolume(0.5f, 0.5f);
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
				if (resumeOnFocusGain && !AppConfig.isPausedByUser) {
					handler.sendEmptyMessage(NOTIFY_START);
				}
				if (null != player)
					player.setVolume(1f, 1f);
				resumeOnFocusGain = false;
				break;
		}
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
		Logger.error("percent==" + percent);
		Intent intent = new Intent();
		intent.setAction(AppConfig.audioPlayAction);
		intent.putExtra("percent", percent);
		AudioService.this.sendBroadcast(intent);
	}

	@Override
	public void onCompletion(IMediaPlayer iMediaPlayer) {
		if (ignoreCompletion) {
			ignoreCompletion = false;
			return;
		}
		prepared = false;
		releasePlayer();
		if (AppConfig.stopAfterFinish) {
			Logger.info("播放一曲完成，歇会儿～");
			return;
		}
		Thread thread = new CompletionThread(this);
		thread.start();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		audioManager = (AudioManager) AudioApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		controlReceiver = new ControlReceiver();
		IntentFilter filter =new IntentFilter();
		filter.addAction(AppConfig.audioPlayerServiceAction);
		filter.addAction(AppConfig.audioPlayControlAction);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerAppReceiver(controlReceiver, filter);
		
		noisyReceiver = new NoisyReceiver();
		registerAppReceiver(noisyReceiver, noisyFilter);
		
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// One lock object is kept for the service's lifetime, so the disable and reenable calls on
		// it pair up.
		keyguardLock = keyguardManager.newKeyguardLock("");
		loadPlaylist();
		timer.schedule(timerTask, 0, 1000);
		EventBus.getDefault().register(this);
		Logger.error("audio play service start-------");
	}

	/**
	 * From Android 13 (TIRAMISU) a runtime receiver must declare its export state.
	 * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, including the
	 * notification's PendingIntents.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		prepared = false;
		releasePlayer();
		if (keyguardDisabled) {
			keyguardLock.reenableKeyguard();
			keyguardDisabled = false;
		}
		timer.cancel();
		unregisterReceiver(controlReceiver);
		if (null != noisyReceiver)
			unregisterReceiver(noisyReceiver);
		abandonAudioFocus();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The MainThread suffix makes greenrobot EventBus deliver these events on the UI thread.
	 */
	public void onEventMainThread(ValueHolder h) {
		// 55: a new playlist arrives in extra; 60: only logs the first entry
		if (h.type == 55) {
			playList = (List<AudioItem>) h.extra;
			// A stored order of 1 reverses the incoming list in place, so the index lookups below
			// see the reversed order.
			int playlistOrder = PrefsHelper.getIntOrZero("playlis_torder");
			if (playlistOrder == 1) {
				Collections.reverse(playList);
			}
			// findIndexByFileId returns 0 when no entry matches, so this test passes for any
			// non-empty list. For example, with 3 entries and an unknown id the cover and float
			// view show entry 0.
			if (playList.size() > findIndexByFileId(audioFileId)) {
				if (playList.isEmpty()) {
					return;
				}
				loadCoverAndPlay(playList.get(findIndexByFileId(audioFileId)), true);

				updateFloatView(findIndexByFileId(audioFileId), true);
				com.callalio.gkbb.utils.Logger.error("audio---------------------------------------9");
			}
		} else if (h.type == 60) {
			if (playList.isEmpty()) {
				return;
			}
			com.callalio.gkbb.utils.Logger.error(playList.get(0).name);
		}
	}

	@Override
	public void onPrepared(IMediaPlayer iMediaPlayer) {
		// The start-on-prepared option is set to 0 in configurePlayer, so playback begins only
		// through this explicit start.
		iMediaPlayer.start();
		prepared = true;
		notifyPlaybackStarted();
	}

	private void configurePlayer() {
		// Called on every new player before a data source is set, because these options apply only
		// before prepare.
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L);
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L);
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

		player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
		// ffmpeg reads this option in microseconds, so 10000000 is 10 seconds.
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000);
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

		player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// The speed set elsewhere in the app is copied into each new player. setPlaybackSpeed
		// changes it only on the current one.
		float playbackSpeed = AudioApplication.playbackSpeed;
		player.setSpeed(playbackSpeed);
	}

	private boolean isCurrentAudioInPlaylist() {
		for (int i = 0; i < playList.size(); i++) {
			// An entry matches only when both its audioId equals AppConfig.currentPlayAudioId and its
			// file id equals the current one.
			if (TextUtils.equals(playList.get(i).audioId, AppConfig.currentPlayAudioId) && TextUtils
					.equals(playList.get(i).audioFileId, audioFileId)) {
				return true;
			}
		}
		return false;
	}

	private void loadPlaylist() {
		// Loading runs on its own thread, so onCreate returns without waiting for the playlist.
		PlaylistLoaderThread thread = new PlaylistLoaderThread(this);
		thread.start();
	}

	/**
	 * Reached from the next-track control. The first guard returns only on an empty list, since
	 * the index is 0 then. The PlaybackThread is started before the cover and notification work,
	 * so playAudio runs alongside it.
	 */
	final void playCurrentAudio() {
		prepared = false;
		if (findIndexByFileId(audioFileId) >= playList.size()) {
			return;
		}
		playThread = new PlaybackThread();
		playThread.start();
		if (playList.isEmpty()) {
			return;
		}
		loadCoverAndPlay(playList.get(findIndexByFileId(audioFileId)), true);
		com.callalio.gkbb.utils.Logger.error("audio---------------------------------------7");
		placeholderHook();
		updateFloatView(findIndexByFileId(audioFileId), true);
		sendAudioIdBroadcast();
		sendAudioFileIdBroadcast();
		PlaylistManager.getInstance().refreshPlaylist();
	}

	/**
	 * Runs the same sequence as playCurrentAudio. It is reached from the control branch that
	 * carries explicit track extras.
	 */
	private void restartPlayback() {
		prepared = false;
		if (findIndexByFileId(audioFileId) >= playList.size()) {
			return;
		}
		playThread = new PlaybackThread();
		playThread.start();
		if (playList.isEmpty()) {
			return;
		}
		loadCoverAndPlay(playList.get(findIndexByFileId(audioFileId)), true);
		com.callalio.gkbb.utils.Logger.error("audio---------------------------------------8");
		placeholderHook();
		updateFloatView(findIndexByFileId(audioFileId), true);
		sendAudioIdBroadcast();
		sendAudioFileIdBroadcast();
		PlaylistManager.getInstance().refreshPlaylist();
	}

	private boolean requestAudioFocus() {
		// Asks for lasting focus on the music stream. The result is true only when focus is
		// granted, and every caller stops without playing otherwise.
		int result = audioManager.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
	}

	/**
	 * Sends the current track with the keys "audioID", "audioFileID" and "title". These differ in
	 * case from the "AudioID" keys used by the other broadcasts.
	 */
	private void sendAudioInfoBroadcast() {
		Intent intent = new Intent(AppConfig.audioInfoBroadcastAction);
		intent.putExtra("audioID", audioId);
		intent.putExtra("audioFileID", audioFileId);
		intent.putExtra("title", title);
		sendBroadcast(intent);
	}

	private void sendAudioIdBroadcast() {
		// Sent only when audioId is non-empty. An empty id produces no broadcast.
		if (!TextUtils.isEmpty(audioId)) {
			Intent intent = new Intent(AppConfig.commentFragmentAction);
			intent.putExtra("AudioID", audioId);
			sendBroadcast(intent);
		}
	}

	private void sendAudioFileIdBroadcast() {
		Intent intent = new Intent(AppConfig.audioPlayNeedUpdateAction);
		intent.putExtra("AudioFileID", audioFileId);
		intent.putExtra("AudioID", audioId);
		sendBroadcast(intent);
	}

	private void sendPlaybackState() {
		Intent intent = new Intent();
		intent.setAction(AppConfig.audioPlayAction);
		// isPlaying can throw IllegalStateException on a player in a bad state. The exception is
		// caught, so no state broadcast goes out then.
		try {
			if (null != player && player.isPlaying()) {
				intent.putExtra("state", 1);
			} else {
				intent.putExtra("state", 0);
			}
			sendBroadcast(intent);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	private void notifyPlaybackPaused() {
		// Mirror of notifyPlaybackStarted with state 0. The lock-screen intent here carries no
		// track extras, and the notification is rebuilt with the play button.
		Intent intent = new Intent();
		intent.setAction(AppConfig.lockScreenAction);
		intent.putExtra("state", 0);
		sendBroadcast(intent);
		Intent intent2 = new Intent();
		intent2.setAction(AppConfig.audioPlayAction);
		intent2.putExtra("state", 0);
		sendBroadcast(intent2);
		int selectedIndex = findIndexByFileId(audioFileId);
		if (selectedIndex < playList.size()) {
			Notification notification = buildNotification(playList.get(selectedIndex), false, coverBitmap);
			notificationManager.notify(1, notification);
		}
	}

	private void sendLockScreenState() {
		// Nothing is sent when neither a file id nor a path has been set, as before the first play
		// request.
		if (TextUtils.isEmpty(audioFileId) && TextUtils.isEmpty(filePath)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(AppConfig.lockScreenAction);
		if (null != player && player.isPlaying()) {
			intent.putExtra("state", 1);
		} else {
			intent.putExtra("state", 0);
		}
		putLockScreenTrack(intent);
		sendBroadcast(intent);
	}

	/**
	 * The playing track as LockScreen's receiver reads it: AudioID (a number), AudioFileID, Name
	 * and IconPath, from the playlist entry the notification shows.
	 */
	private void putLockScreenTrack(Intent intent) {
		int selectedIndex = findIndexByFileId(audioFileId);
		if (selectedIndex < playList.size()) {
			AudioItem track = playList.get(selectedIndex);
			// audioId must parse as an int. Otherwise Integer.parseInt throws
			// NumberFormatException out of the calling broadcast method.
			intent.putExtra("AudioID", Integer.parseInt(track.audioId));
			intent.putExtra("AudioFileID", track.audioFileId);
			intent.putExtra("Name", track.name);
			intent.putExtra("IconPath", track.iconPath);
		}
	}

	public class PlaybackThread extends Thread {

		public PlaybackThread() {
		}

		@Override
		public void run() {
			// The track fields are read when run starts, not when the thread is built, so callers
			// must set them before calling start.
			Logger.debug(
					"PlayThread - 开始播放音频：filePath:" + filePath + "|audioFileID:" + audioFileId + "|audioID:" + audioId);
			playAudio(filePath, audioFileId);
			// Sent as soon as playAudio returns. Preparation is asynchronous, so this can arrive
			// before onPrepared has started playback.
			Intent intent = new Intent(AppConfig.audioFileIdKey);
			sendBroadcast(intent);
			super.run();
		}
	}

	private void prepareStreamSource(String streamUrl) {
		// Offline, the player is left unprepared and onPrepared never fires. Any failure here is
		// logged and passed on to the caller as an IllegalStateException.
		if (!CommonUtil.isNetworkAvailable()) {
			throw new IllegalStateException("network unavailable");
		}
		int sdkVersion = DeviceUtil.getSdkVersion();
		try {
			// Below SDK 14 the redirect is resolved by hand: automatic redirects are turned off,
			// the Location header is read, and redirectBaseUrl is put in front of it.
			if (sdkVersion < 14) {
				URL url = new URL(streamUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setInstanceFollowRedirects(false);
				String toPlayUrl = conn.getHeaderField("Location");
				player.setDataSource(redirectBaseUrl + toPlayUrl);
				player.prepareAsync();
			} else {
				player.setDataSource(this, Uri.parse(streamUrl));
				player.prepareAsync();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new IllegalStateException(ex);
		}
	}

	private void abandonAudioFocus() {
		// Covers a call before onCreate has set audioManager.
		if (audioManager != null) {
			audioManager.abandonAudioFocus(this);
		}
	}

	/**
	 * notify and startForeground use the same id 1, so the ongoing notification is the foreground
	 * one and later notify calls with id 1 replace it. The cover is also posted as a type-51
	 * event.
	 */
	final void showForegroundNotification(AudioItem selectedAudio, boolean playing, Bitmap coverBitmap) {
		Notification notification = buildNotification(selectedAudio, playing, coverBitmap);
		notificationManager.notify(1, notification);
		startForeground(1, notification);
		ValueHolder h = new ValueHolder(51);
		h.extra = coverBitmap;
		EventBus.getDefault().post(h);
	}

	/**
	 * Synchronized with playAudio and pausePlayback, so a player is never released while another
	 * thread is building or pausing it. The global playing flag and current file id are cleared
	 * even when no player exists.
	 */
	public synchronized void releasePlayer() {
		if (null != player) {
			player.stop();
			player.release();
			player = null;
		}
		AppConfig.isPlaying = false;
		AppConfig.currentPlayAudioFileId = "";
		sendAudioInfoBroadcast();
	}

	/**
	 * isPaused is copied when the intent is built, so the activity sees the pause state from when
	 * the notification was last rebuilt.
	 */
	@NonNull
	private Intent buildPlayerActivityIntent(String bid,
											 String fileId) {
		Intent intent = new Intent(this, AudioPlayAty.class);
		intent.putExtra("AudioID", bid);
		intent.putExtra("AudioFileID", fileId);
		intent.putExtra("isPaused", AppConfig.isPausedByUser);
		return intent;
	}

	private void loadCoverAndPlay(AudioItem selectedAudio, boolean playing) {
		// This method does not start the player: it loads a cover and shows the notification. The
		// cache file name comes from the full image URL through StringUtil.toFileName, the same
		// rule saveCoverBitmap writes with, so a saved cover is found next time.
		String imageURL = AppConfig.audioIconUrl + selectedAudio.iconPath;
		String testURL = StoragePaths.getImgDir() + StringUtil.toFileName(imageURL);
		com.callalio.gkbb.utils.Logger.error("imageName=44=" + testURL);
		File file = new File(testURL);
		// The disk cache is used only when the file exists and storage permission is granted.
		// Otherwise the image is fetched through the shared Volley queue, and the listeners get
		// the URL, track and playing state.
		if (file.exists() && CommonUtil.hasStoragePermission()) {
			coverBitmap = BitmapFactory.decodeFile(testURL);
			com.callalio.gkbb.utils.Logger.error("audio------------------------------------------4  square_default_icon");
			showForegroundNotification(selectedAudio, playing, coverBitmap);
		} else {
			AuthImageRequest request = new AuthImageRequest(imageURL, new ImageLoadListener(this, imageURL, selectedAudio, playing),
					0, 0, Bitmap.Config.RGB_565, new ImageErrorListener(this, imageURL, selectedAudio, playing));
			requestQueue.add(request);
		}
	}

	/**
	 * Returns the first entry whose audioFileId equals fileId, or 0 when the list is empty or
	 * nothing matches. For example, ids [a, b, c] give 2 for "c" and 0 for "z". Callers therefore
	 * cannot tell "first entry" from "not found".
	 */
	final int findIndexByFileId(String fileId) {
		int selectedIndex = 0;
		if (playList.size() > 0) {
			for (int i = 0; i < playList.size(); i++) {
				if (TextUtils.equals(playList.get(i).audioFileId, fileId)) {
					selectedIndex = i;
					break;
				}
			}
		}
		return selectedIndex;
	}

	/**
	 * Focus is requested first, and nothing changes if it is refused. An existing player is
	 * restarted where it paused. With no player, a permission check guards a fresh PlaybackThread.
	 */
	public void resumePlayback() {
		if (!requestAudioFocus()) {
			return;
		}
		if (null != player) {
			player.start();
			notifyPlaybackStarted();
		} else {
			if (!PlayPermissionChecker.canPlay(filePath)) {
				return;
			}
			playThread = new PlaybackThread();
			playThread.start();
		}
		// isPlaying is set before the float view and notification read it. Both then show the
		// playing state.
		AppConfig.isPlaying = true;

		sendAudioInfoBroadcast();

		updateFloatView(findIndexByFileId(audioFileId), AppConfig.isPlaying);

		if (playList.isEmpty()) {
			return;
		}
		loadCoverAndPlay(playList.get(findIndexByFileId(audioFileId)), AppConfig.isPlaying);
	}

	/**
	 * Writes the bitmap as PNG, which is lossless, so the quality value 100 has no effect. It
	 * creates the image directory on first use and does nothing without storage permission. IO
	 * errors are printed and dropped.
	 */
	void saveCoverBitmap(Bitmap coverBitmap, String imageURL) {
		if (CommonUtil.hasStoragePermission()) {
			String testURL = StoragePaths.getImgDir() + StringUtil.toFileName(imageURL);
			File file = new File(testURL);
			com.callalio.gkbb.utils.Logger.error("imageName==" + testURL);
			try {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void requestAudioList(String bid) {
		// Logged-in users get their id appended. For example, bid "12" gives singleAudioCounterUrl
		// + "12&userID=" + the user id.
		String url;
		if (PrefsHelper.isLoggedIn(getApplicationContext())) {
			String userId = PrefsHelper.getDefaultUserId();
			url = AppConfig.singleAudioCounterUrl + bid + "&userID=" + userId;
		} else {
			url = AppConfig.singleAudioCounterUrl + bid;
		}
		AuthStringRequest request = new AuthStringRequest(url,
				new PlaylistResponseListener(this),
				new PlaylistErrorListener(this));
		requestQueue.add(request);
	}

	private Notification buildNotification(AudioItem copy, boolean playing, Bitmap coverBitmap) {
		// The passed item is the playlist entry itself, so an empty name is replaced in the shared
		// list, not just in this notification.
		if (TextUtils.isEmpty(copy.name)) {
			copy.name = "下一曲:无";
		}
		Notification notification = null;

		Intent normalIntent = buildPlayerActivityIntent(copy.audioId, copy.audioFileId);
		// Request code 0 is for the activity, and 1, 2 and 3 are for the three button broadcasts.
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent, so the play/pause
		// button carries the latest control value.
		PendingIntent viewIntent = PendingIntent.getActivity(this, 0, normalIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			notification = new Notification();
			notification.contentView = new RemoteViews(getPackageName(), 0);
		} else {
			boolean darkTheme = ThemeUtil.isDarkNotificationTheme(AudioApplication.appContext);
			RemoteViews notificationView = new RemoteViews(getPackageName(), darkTheme ? R.layout.notification_audiocontrol_dark : R.layout.notification_audiocontrol);
			notificationView.setTextViewText(R.id.notification_title, copy.name);

			if (coverBitmap == null) {
				notificationView.setImageViewResource(R.id.notification_icon, R.drawable.square_default_icon);
			} else {
				notificationView.setImageViewBitmap(R.id.notification_icon, coverBitmap);
			}
			if (playing) {
				notificationView.setImageViewResource(R.id.notification_playPause, darkTheme ? R.drawable.btn_audio_pause : R.drawable.btn_audio_pause_night);
			} else {
				notificationView.setImageViewResource(R.id.notification_playPause, darkTheme ? R.drawable.btn_audio_play : R.drawable.btn_audio_play2_night);
			}
			notificationView.setImageViewResource(R.id.notification_next, darkTheme ? R.drawable.btn_audio_next : R.drawable.btn_audio_next_night);
			notificationView.setImageViewResource(R.id.notification_close, darkTheme ? R.drawable.close_white : R.drawable.close_dark);

			// From Android O a notification needs a channel. Creating an existing channel again
			// leaves it unchanged, so calling this on every rebuild is harmless. IMPORTANCE_LOW
			// keeps the notification silent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String NOTIFICATION_CHANNEL_ID = "com.callalio.highschool.necessary";
				String channelName = "GzbbAudioService";
				NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
						channelName, NotificationManager.IMPORTANCE_LOW);
				channel.enableLights(false);
				channel.enableVibration(false); //是否允许震动
				channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// 创建该渠道
				notificationManager.createNotificationChannel(channel);

				notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
						.setOngoing(true)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(copy.name)
						.setContentText("下一曲：" + copy.name)
						.setContent(notificationView)
						.setPriority(1)
						.setCategory("service").build();

			} else {
				notification = new NotificationCompat.Builder(this)
						.setContentTitle(copy.name)
						.setContentText("下一曲：" + copy.name)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContent(notificationView).build();
			}

			Intent pauseIntent = new Intent(AppConfig.audioPlayControlAction);
			// The button sends the opposite of the current state: CONTROL_PAUSE while playing and
			// CONTROL_PLAY while paused. ControlReceiver then calls pausePlayback or
			// resumePlayback.
			if (playing) {
				pauseIntent.putExtra("control", CONTROL_PAUSE);
			} else {
				pauseIntent.putExtra("control", CONTROL_PLAY);
			}
			PendingIntent broadcastPause = PendingIntent.getBroadcast(this, 1,
					pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationView.setOnClickPendingIntent(R.id.notification_playPause, broadcastPause);

			Intent nextIntents = new Intent(AppConfig.audioPlayControlAction);
			nextIntents.putExtra("control", CONTROL_NEXT);
			PendingIntent broadcastNext = PendingIntent.getBroadcast(this, 2,
					nextIntents, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationView.setOnClickPendingIntent(R.id.notification_next, broadcastNext);

			Intent closeIntent = new Intent(AppConfig.audioPlayControlAction);
			closeIntent.putExtra("control", CONTROL_CLOSE);
			PendingIntent broadcastClose = PendingIntent.getBroadcast(this, 3,
					closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationView.setOnClickPendingIntent(R.id.notification_close, broadcastClose);
		}
		notification.contentIntent = viewIntent;
		return notification;
	}

	/**
	 * Always starts from a released player and needs audio focus. A failure to load native
	 * libraries is only logged, and the new player is still built. An empty fileId returns after
	 * the player is configured but before any source is set, leaving isPlaying false.
	 */
	public synchronized void playAudio(String filePath, String fileId) {
		releasePlayer();
		if (!requestAudioFocus()) {
			return;
		}
		try {
			try {
				IjkMediaPlayer.loadLibrariesOnce(null);
				IjkMediaPlayer.native_profileBegin("libijkplayer.so");
			} catch (Throwable e) {
				Log.e("GiraffePlayer", "loadLibraries error", e);
			}
			player = new IjkMediaPlayer();
			configurePlayer();
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(new PlayerErrorListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The stream URL is downloadUrlPrefix, then "DownloadAudio=", the path, and the
		// phone-model query from CommonUtil.
		String audioUrl = downloadUrlPrefix + "DownloadAudio=" + filePath + CommonUtil.buildPhoneModelUrl();
		try {
			if (TextUtils.isEmpty(fileId)) {
				return;
			}
			if (playMode != 1) {
				prepareStreamSource(audioUrl);
			} else {
				// The local file is looked up in the audio directory by the last name component of
				// filePath. If it is missing, the code falls back to streaming.
				String audioName = FileUtil.getFileName(filePath);
				String audioDir = StoragePaths.getAudioDir();
				String localPath = audioDir + File.separator + audioName;
				File file = new File(localPath);
				if (!file.exists()) {
					localPath = audioDir + File.separator + audioName;
					File localFile = new File(localPath);
					if (!localFile.exists()) {
						prepareStreamSource(audioUrl);
					} else {
						player.setDataSource(localPath);
						player.prepareAsync();
					}
				} else {
					player.setDataSource(localPath);
					player.prepareAsync();
					// The duration is read right after prepareAsync and is broadcast with percent
					// 100, marking a local file as fully buffered.
					long timeLong = player.getDuration();
					int totalTime = (int) timeLong;
					Intent intent = new Intent();
					intent.setAction(AppConfig.audioPlayAction);
					intent.putExtra("percent", 100);
					intent.putExtra("totalTime", totalTime);
					sendBroadcast(intent);
				}
			}
			// Reached only after the source has been set and prepared without throwing. Every
			// catch below instead clears the playing flag and broadcasts it.
			AppConfig.isPlaying = true;
			AppConfig.currentPlayAudioFileId = fileId;
			requestAudioList(audioId);
			sendAudioInfoBroadcast();
		} catch (IllegalArgumentException e) {
			AppConfig.isPlaying = false;
			sendAudioInfoBroadcast();
			e.printStackTrace();
		} catch (SecurityException e) {
			AppConfig.isPlaying = false;
			sendAudioInfoBroadcast();
			e.printStackTrace();
		} catch (IllegalStateException e) {
			AppConfig.isPlaying = false;
			sendAudioInfoBroadcast();
			e.printStackTrace();
		} catch (IOException e) {
			AppConfig.isPlaying = false;
			sendAudioInfoBroadcast();
			e.printStackTrace();
			// Only an IO failure also posts message 0 to handler and releases the half-built
			// player.
			handler.sendEmptyMessage(0);
			releasePlayer();
		} catch (Exception e) {
			AppConfig.isPlaying = false;
			sendAudioInfoBroadcast();
			e.printStackTrace();
		}
	}

	/**
	 * Applies the speed to the current player only. When the player is not playing, it is paused
	 * again after the change, so a speed change never starts playback.
	 */
	private void setPlaybackSpeed(float speed) {
		if (null != player) {
			if (player.isPlaying()) {
				player.setSpeed(speed);
			} else {
				player.setSpeed(speed);
				player.pause();
			}
		}
	}

	private void placeholderHook() {

	}

	public synchronized void pausePlayback() {
		// Only a playing player is paused and announced. The playing flag, info broadcast, float
		// view and notification are updated either way.
		if (null != player && player.isPlaying()) {
			player.pause();
			notifyPlaybackPaused();
		}
		AppConfig.isPlaying = false;
		sendAudioInfoBroadcast();

		updateFloatView(findIndexByFileId(audioFileId), false);

		if (playList.isEmpty()) {
			return;
		}
		loadCoverAndPlay(playList.get(findIndexByFileId(audioFileId)), AppConfig.isPlaying);
	}

	/**
	 * Loads the cached list when the current one is empty, then takes the entry after fileId,
	 * wrapping around. With 3 entries, index 2 gives 3 % 3 = 0, the first entry. An unknown id
	 * gives index 0 + 1, the second entry.
	 */
	public AudioItem getNextAudio(String fileId) {
		if (playList == null || playList.size() == 0) {
			playList = PlaylistManager.getInstance().getPlaylist(true);
		}
		int selectedIndex = findIndexByFileId(fileId) + 1;
		AudioItem targetAudio;
		if (playList == null || playList.size() == 0) {
			return null;
		}
		targetAudio = playList.get(selectedIndex % playList.size());
		return targetAudio;
	}

	/**
	 * Updates the floating window only while it is showing.
	 */
	private void updateFloatView(int selectedIndex, boolean isPlaying) {
		if (selectedIndex < playList.size()) {
			if (playList.isEmpty()) {
				return;
			}
			final AudioItem selectedAudio = playList.get(selectedIndex);
			if (FloatWindowManager.isShowing()) {
				FloatWindowManager.instance.bindAudio(selectedAudio, isPlaying);
			}
		}
	}

	/**
	 * NOTIFY_* are handler message codes. CONTROL_* are the "control" extra values that the
	 * notification buttons send and ControlReceiver switches on.
	 */
	private static final int NOTIFY_START = 3;
	private static final int NOTIFY_PAUSE = 2;
	private static final int CONTROL_PAUSE = 0x124;
	private static final int CONTROL_PLAY = 0x123;
	private static final int CONTROL_NEXT = 0x127;
	private static final int CONTROL_CLOSE = 0x128;

	/**
	 * Handles three actions: playback controls, service commands, and screen off. Every control
	 * reaches a method of the enclosing service, so all of them run on the main thread.
	 */
	class ControlReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(AppConfig.audioPlayControlAction)) {
				int control = intent.getIntExtra("control", -1);
				switch (control) {
					case CONTROL_PLAY:
						resumePlayback();
						break;
					case CONTROL_PAUSE:
						pausePlayback();
						break;
					case 0x126: {
						String receivedPath = intent.getStringExtra("FilePath");
						String receivedFileId = intent.getStringExtra("AudioFileID");
						String receivedAudioId = intent.getStringExtra("AudioID");
						String receivedName = intent.getStringExtra("Name");
						// An explicit track choice clears stop-after-finish, so the queue advances
						// again after this track.
						AppConfig.stopAfterFinish = false;
						if (!PlayPermissionChecker.canPlay(receivedPath)) {
							return;
						}
						audioFileId = receivedFileId;
						filePath = receivedPath;
						title = receivedName;
						audioId = receivedAudioId;
						restartPlayback();
						break;
					}
					case CONTROL_NEXT: {
						String receivedPath = intent.getStringExtra("FilePath");
						String receivedFileId = intent.getStringExtra("AudioFileID");
						String receivedAudioId = intent.getStringExtra("AudioID");
						String receivedName = intent.getStringExtra("Name");
						AppConfig.stopAfterFinish = false;
						// Without both a path and a file id in the extras, the next playlist entry
						// after the current one is played. A null result, meaning no playlist
						// could be loaded, only shows a toast.
						if (TextUtils.isEmpty(receivedPath) || TextUtils.isEmpty(receivedFileId)) {
							AudioItem nextAudio = getNextAudio(audioFileId);
							if (nextAudio == null) {
								ToastUtil.showToast("获取播放列表失败，请重试");
								return;
							}
							if (nextAudio != null) {
								if (!PlayPermissionChecker.canPlay(nextAudio.filePath)) {
									return;
								}
								audioFileId = nextAudio.audioFileId;
								filePath = nextAudio.filePath;
								title = nextAudio.name;
								audioId = nextAudio.audioId;
							}
							playCurrentAudio();
						} else {
							if (!PlayPermissionChecker.canPlay(receivedPath)) {
								return;
							}
							audioFileId = receivedFileId;
							filePath = receivedPath;
							title = receivedName;
							audioId = receivedAudioId;
							playCurrentAudio();
						}
						break;
					}
					case CONTROL_CLOSE: {
						// The type-40 event carries the id before it is cleared.
						// stopForeground(true) removes the notification, and stopSelf leads to
						// onDestroy.
						ValueHolder h = new ValueHolder(40);
						h.text = AppConfig.currentPlayAudioId;
						Logger.debug("audio id:" + AppConfig.currentPlayAudioId);
						EventBus.getDefault().post(h);
						AppConfig.currentPlayAudioId = "";
						FloatWindowManager.dismiss(AudioApplication.appContext);
						stopForeground(true);
						stopSelf();
						break;
					}
					case 0x129: {
						// A missing "speed" extra defaults to 1.0.
						float speed = intent.getFloatExtra("speed", 1.0f);
						setPlaybackSpeed(speed);
						break;
					}
				}
			} else if (intent.getAction().equals(AppConfig.audioPlayerServiceAction)) {
				int command = intent.getIntExtra("command",0);
				if (command == 0x100) {
					// A missing "progress" extra reads as -1 and is ignored, as is a seek with no
					// player.
					int mProgress = intent.getIntExtra("progress", -1);
					if (mProgress != -1) {
						if (null == player) {
							return;
						}
						player.seekTo(mProgress);
					}
				} else if (command == 0x102) {
					int openLockScreen = intent.getIntExtra("LockScreen", 0);
					if (openLockScreen == 1) {
						placeholderHook();
						sendLockScreenState();
					}
				} else if (command == 0x103) {
					int isPlay = intent.getIntExtra("isPlay", 0);
					if (isPlay == 1) {
						sendPlaybackState();
					}
				} else {
					// Any other command is a play request. The same path and file id resume or
					// re-announce the current player, and a different pair switches tracks.
					String receivedPath = intent.getStringExtra("FilePath");
					String receivedFileId = intent.getStringExtra("AudioFileID");
					if (!PlayPermissionChecker.canPlay(receivedPath)) {
						return;
					}
					if (!TextUtils.isEmpty(receivedPath) && !TextUtils.isEmpty(receivedFileId)) {
						if (receivedPath.equals(filePath) && receivedFileId.equals(audioFileId)) {
							if (null != player) {
								if (!player.isPlaying()) {
									resumePlayback();
								} else {
									notifyPlaybackStarted();
								}
							}
						} else {
							// stopAfterFinish is taken from this request only when it switches
							// tracks.
							AppConfig.stopAfterFinish = intent.getBooleanExtra("stopAfterFinish", false);
							if (playThread != null) {
								playThread = null;
							}
							filePath = receivedPath;
							audioFileId = receivedFileId;
							// A track not in the list with the current audio id empties the
							// playlist and asks PlaylistManager to refresh it.
							if (!isCurrentAudioInPlaylist()) {
								playList.clear();
								PlaylistManager.getInstance().refreshPlaylist();
							}
							if (playList.size() > 0) {
								// If the file id is not in the list, index 0 is used, so the first
								// entry's title and audio id are taken.
								int selectedIndex = findIndexByFileId(receivedFileId);
								AudioItem currentAudio = playList.get(selectedIndex);
								title = currentAudio.title;
								Logger.verbose("查找正在播放的音频：" + currentAudio.name + "|audioID:" + currentAudio.audioId);
								audioId = currentAudio.audioId;

								com.callalio.gkbb.utils.Logger.error("audio---------------------------------------6");
								loadCoverAndPlay(playList.get(findIndexByFileId(receivedFileId)), true);

								updateFloatView(findIndexByFileId(receivedFileId), true);
							} else {
								Logger.error("播放列表异常");
							}
							prepared = false;
							playThread = new PlaybackThread();
							playThread.start();
						}
					}
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				// The keyguard is disabled and the lock screen shown only while a prepared player
				// is playing. With no player, or a prepared one that is paused, a keyguard this
				// service disabled is re-enabled. A player still preparing changes nothing.
				if (null == player) {
					if (keyguardDisabled) {
						keyguardDisabled = false;
						keyguardLock.reenableKeyguard();
					}
				} else if (prepared) {
					if (player.isPlaying()) {
						if (!keyguardDisabled) {
							keyguardDisabled = true;
							keyguardLock.disableKeyguard();
						}
						Intent intent2 = new Intent(AudioService.this, LockScreen.class);
						// NEW_TASK is needed to start an activity from a service context.
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent2);
					} else {
						if (keyguardDisabled) {
							keyguardDisabled = false;
							keyguardLock.reenableKeyguard();
						}
					}
				}
			}
		}
	}

	class NoisyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Android sends this when output is about to switch to the speaker, such as when
			// headphones are unplugged, so playback pauses instead of playing aloud.
			if (TextUtils.equals(intent.getAction(), AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
				pausePlayback();
			}
		}
	}

}
