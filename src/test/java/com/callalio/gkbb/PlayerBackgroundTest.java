/*
 * Tests how the audio player behaves once its screen is not in front: the service's foreground
 * notification, the lock-screen player, audio focus and unplugged headphones, and the floating
 * mini-player that shows after leaving the screen. The playing helper opens a player through Gk,
 * waits until the 12-episode album is the playlist, and then drains the started Intents so each
 * test sees only what its own steps start. The Gk.Player it returns lives in a field, so @After
 * can close it, and the floating window is dismissed there as well. Notification views are rebuilt
 * from the last foreground notification each time they are read, so they always reflect its newest
 * state.
 */
package com.callalio.gkbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.callalio.gkbb.helper.BehaviorPrefs;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.gkbb.ui.audio.activity.FloatLandingPageAty;
import com.callalio.gkbb.ui.audio.activity.LockScreen;
import com.callalio.gkbb.utils.PlaylistManager;
import com.callalio.gkbb.view.floatview.FloatWindowManager;
import com.callalio.hzhomework.students.Flows;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The player away from its screen: notification, lock-screen player, floating mini-player. */
@RunWith(com.callalio.hzhomework.students.AppTestRunner.class)
public class PlayerBackgroundTest {
  /**
   * Set by playing() and closed after each test; it stays null in a test that never opens a
   * player.
   */
  private Gk.Player player;

  @Before
  public void app() {
    Gk.app();
    Gk.streams();
  }

  @After
  public void stop() {
    if (player != null) player.close();
    // FloatWindowManager keeps static state, so a window shown by one test would otherwise still
    // be showing in the next.
    FloatWindowManager.dismiss(RuntimeEnvironment.getApplication());
  }

  /** The player on an episode of the 12-episode album, playing, with the album as playlist. */
  private AudioPlayAty playing(String audioId, String fileId) {
    // Stored in the field, not kept locally, so @After can close it even when an assertion fails.
    player = Gk.playing(audioId, fileId);
    // Episode 5012 is the last of the album, so finding it means the whole album is in the
    // playlist.
    Gk.until("the album as playlist", () -> PlaylistManager.getInstance().findAudioById("5012") != null);
    while (Gk.nextStarted() != null) {
      // only what the steps below start counts
    }
    return player.screen;
  }

  /** The service's foreground notification as the status bar shows it. */
  private View notification() {
    // The notification's RemoteViews are the only way to its buttons; the shadow returns the one
    // last passed to startForeground.
    Notification n = shadowOf(player.service()).getLastForegroundNotification();
    // Applying the RemoteViews inflates real views, so performClick on them fires the
    // notification's pending intents.
    return n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void notificationNextWrapsToTheFirstEpisodeAndCloseStopsAll() {
    // Episode 5012 is the last one, so "next" has to wrap round to episode 5001.
    AudioPlayAty a = playing("1012", "5012");
    Gk.until("the notification", () -> shadowOf(player.service()).getLastForegroundNotification() != null);
    assertEquals("假期学习规划", text(notification(), R.id.notification_title));

    // "next" on the last episode goes round to the first
    notification().findViewById(R.id.notification_next).performClick();
    Gk.until("episode 1 playing", () -> Gk.playing(player.service(), "5001"));
    Gk.until("its name in the notification", () -> text(notification(), R.id.notification_title).equals("制定学习计划"));

    notification().findViewById(R.id.notification_close).performClick();
    // Close has to stop the service itself and also finish the player screen.
    Gk.until("the service stopped", () -> shadowOf(player.service()).isStoppedBySelf());
    Gk.until("the player closed", a::isFinishing);
  }

  @Test
  public void theNotificationsChannelIsShownOnTheStatusBar() {
    playing("1001", "5001");
    Gk.until("the notification", () -> shadowOf(player.service()).getLastForegroundNotification() != null);
    Notification n = shadowOf(player.service()).getLastForegroundNotification();
    NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    // Importance above IMPORTANCE_NONE means the channel is not blocked, so the notification can
    // appear in the status bar.
    assertTrue(nm.getNotificationChannel(n.getChannelId()).getImportance() > NotificationManager.IMPORTANCE_NONE);
  }

  @Test
  public void screenOffWhilePlayingShowsTheLockScreenPlayer() {
    Gk.login(1001);
    playing("1001", "5001").findViewById(R.id.re_toplaylist).performClick(); // the playlist open
    Gk.send(new Intent(Intent.ACTION_SCREEN_OFF));
    // Earlier starts are consumed while polling, until one of them is the LockScreen.
    Gk.until("the lock screen", () -> {
      Intent i = Gk.nextStarted();
      return i != null && LockScreen.class.getName().equals(i.getComponent().getClassName());
    });
    // The lock screen is built with a fresh intent rather than the captured one, so it reads its
    // state from the player, not from extras.
    LockScreen lock = Robolectric.buildActivity(LockScreen.class, Gk.intent(LockScreen.class)).setup().get();
    TextView clock = lock.findViewById(R.id.tv_lock_screen_time);
    // The clock must show two digits, a colon and two digits, e.g. "21:05".
    Gk.until("the time", () -> clock.getText().toString().matches("\\d\\d:\\d\\d"));
    View pause = lock.findViewById(R.id.img_lock_screen_pause);
    // The background's resource id tells which icon is shown: lock_pause while playing, lock_play
    // once paused.
    Gk.until("the pause button", () -> shadowOf(pause.getBackground()).getCreatedFromResId() == R.drawable.lock_pause);
    Gk.until("the track's name", () -> text(lock.getWindow().getDecorView(), R.id.tv_lock_screen_audioname).equals("制定学习计划"));

    // the favourite button collects the track on the server and back out; the playlist follows
    View fav = lock.findViewById(R.id.img_lock_screen_fav);
    fav.performClick();
    // collectState is a string flag, "1" once collected and "0" after the second click takes it
    // back.
    Gk.until("collected", () -> "1".equals(PlaylistManager.getInstance().findAudioById("5001").collectState));
    fav.performClick();
    Gk.until("no longer collected", () -> "0".equals(PlaylistManager.getInstance().findAudioById("5001").collectState));

    Flows.tap(pause);
    Gk.until("paused", () -> !player.service().player.isPlaying());
    Gk.until("the play button", () -> shadowOf(pause.getBackground()).getCreatedFromResId() == R.drawable.lock_play);
    // screen off while paused: no lock screen
    Gk.send(new Intent(Intent.ACTION_SCREEN_OFF));
    // Idling the main looper runs everything the broadcast posted, so a null here shows no start
    // was ever queued.
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(Gk.nextStarted());

    Flows.tap(lock.findViewById(R.id.img_lock_screen_next));
    Gk.until("episode 2 playing", () -> Gk.playing(player.service(), "5002"));
  }

  @Test
  public void aShortInterruptionResumesUnpluggingDoesNot() {
    playing("1001", "5001");
    AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    // The listener comes from the last focus request, which is the one the player made when it
    // started.
    AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT); // a call comes in
    Gk.until("paused", () -> !player.service().player.isPlaying());
    // After a transient loss, regaining focus resumes playback.
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
    Gk.until("playing again", () -> Gk.playing(player.service(), "5001"));

    Gk.send(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)); // headphones out
    Gk.until("paused", () -> !player.service().player.isPlaying());
    // After the headphones are unplugged, regaining focus must leave playback paused; the idle
    // lets any posted resume run before the check.
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(player.service().player.isPlaying());
  }

  @Test
  public void leavingThePlayerFloatsAMiniPlayerThatOpensItAgain() {
    // Overlay permission is granted so the floating window can be shown when the player closes.
    ShadowSettings.setCanDrawOverlays(true);
    AudioPlayAty a = playing("1001", "5001");
    // The back key both finishes the player and shows the floating window.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(a.isFinishing());
    assertTrue(FloatWindowManager.isShowing());

    // the first time a guide explains the mini-player
    Intent guide = Gk.nextStarted();
    assertEquals(FloatLandingPageAty.class.getName(), guide.getComponent().getClassName());
    FloatLandingPageAty landing = Robolectric.buildActivity(FloatLandingPageAty.class, guide).setup().get();
    Flows.tap(landing.findViewById(R.id.img_known));
    assertTrue(landing.isFinishing());
    // Tapping "known" on the guide records it in BehaviorPrefs under "isFloatLandingPage".
    assertTrue(BehaviorPrefs.getBoolean("isFloatLandingPage"));

    View bubble = FloatWindowManager.instance.findViewById(R.id.re_float_window_all);
    long t = SystemClock.uptimeMillis();
    // A down and an up 80 ms and one pixel apart count as a tap rather than a drag, so the bubble
    // reopens the player.
    bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
    bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 21, 21, 0));
    Intent back = Gk.nextStarted();
    assertEquals(AudioPlayAty.class.getName(), back.getComponent().getClassName());
    // The reopened player gets the file id of the track that was playing.
    assertEquals("5001", back.getStringExtra("AudioFileID"));

    // a long press closes it
    bubble.performLongClick();
    assertFalse(FloatWindowManager.isShowing());
  }
}
