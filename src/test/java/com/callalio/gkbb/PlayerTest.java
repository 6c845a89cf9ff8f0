/*
 * Tests AudioPlayAty together with AudioService: play and pause, seeking, playback speed, the
 * sleep timer, and a like that the server counts. Players come from Gk, or from the play helper,
 * which builds the same extras the radio's lists send. Choices in the speed and timer menus are
 * made through the latest popup window's list. The playing check reads the service's
 * IjkMediaPlayer, and the closing step idles the main looper for ten minutes to let the timer
 * fire.
 */
package com.callalio.gkbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.service.AudioService;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.hzhomework.students.Flows;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Player AudioPlayAty with AudioService, opened as the radio's lists open it. */
@RunWith(com.callalio.hzhomework.students.AppTestRunner.class)
public class PlayerTest {

  private Gk.Player player;

  @Before
  public void app() {
    Gk.app();
    Gk.streams();
  }

  @After
  public void stop() {
    if (player != null) player.close();
  }

  private static AudioPlayAty play(String audioId, String fileId) {
    Intent i = Gk.intent(AudioPlayAty.class);
    // The extras match those set by the radio's lists: special 0 together with the audio and file
    // ids.
    i.putExtra("special", 0);
    i.putExtra("AudioID", audioId);
    i.putExtra("AudioFileID", fileId);
    return Gk.start(AudioPlayAty.class, i);
  }

  private static void chooseRow(int row) {
    // The speed and timer menus open as popup windows, so the newest one is the menu just tapped.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    ListView rows = popup.getContentView().findViewById(R.id.lv_select_time);
    rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
  }

  private static boolean playing(AudioService service) {
    IjkMediaPlayer p = service.player;
    // The service's player may still be null before playback starts, which counts as not playing.
    return p != null && p.isPlaying();
  }

  /** The bedtime story (11 minutes) from the radio's lists. */
  @Test
  public void playsPausesSeeksChangesSpeedAndStopsOnTheSleepTimer() throws Exception {
    player = Gk.playing("1301", "5301");
    AudioService service = player.service();
    AudioPlayAty a = player.screen;
    // 660000 ms is 11 minutes, the length of the story's file.
    assertEquals(660000, service.player.getDuration()); // the story's file

    Flows.tap(a.findViewById(R.id.ibt_audioplay_pause));
    // the screen learns of the pause from the service's state broadcast (its play icon shows)
    android.widget.ImageView pause = a.findViewById(R.id.ibt_audioplay_pause);
    // The icon is checked too, because the screen learns of the pause only from the service's
    // broadcast.
    Gk.until("paused", () -> !playing(service)
        && shadowOf(pause.getDrawable()).getCreatedFromResId() == R.drawable.btn_audio_play2);
    Flows.tap(pause);
    Gk.until("playing again", () -> playing(service));

    SeekBar seek = a.findViewById(R.id.audioplay_seekBar);
    Gk.until("the length on the seek bar", () -> seek.getMax() == 660000);
    seek.setProgress(120000);
    // setProgress does not seek; calling the stop-tracking callback does what letting go of the
    // thumb does.
    shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
    Gk.until("at 2 minutes", () -> service.player.getCurrentPosition() >= 120000);

    Flows.tap(a.findViewById(R.id.ll_play_speed));
    chooseRow(2);
    // Speed is read through reflection on IjkMediaPlayer's private "speed" field, since the test
    // has no other way to read it.
    Field speed = IjkMediaPlayer.class.getDeclaredField("speed");
    speed.setAccessible(true);
    Gk.until("speed 1.5", () -> {
      try {
        return speed.getFloat(service.player) == 1.5f;
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    });

    // sleep timer "10分钟后": ten minutes on, the story pauses
    Flows.tap(a.findViewById(R.id.re_countdown));
    chooseRow(1);
    assertTrue(playing(service));
    // Ten minutes plus two seconds of looper time takes the clock just past the 10-minute timer,
    // so its pause runs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(2));
    Gk.until("paused by the timer", () -> !playing(service));
    // The app-wide isPlaying flag must drop as well, not only the player.
    assertFalse(AppConfig.isPlaying);
  }

  @Test
  public void likeIsCountedByTheServer() {
    Gk.login(1002);
    player = Gk.play("1003", "5003");
    AudioPlayAty a = player.screen;
    TextView count = a.findViewById(R.id.tv_audioplay_zan);
    Gk.until("like count", () -> "13".contentEquals(count.getText()));
    Flows.tap(a.findViewById(R.id.li_audioplay_zan));
    // The count goes up on the screen straight away, before the server replies.
    assertEquals("14", count.getText().toString());
    long sent = System.currentTimeMillis() + 1000;
    // Waits one second of wall-clock time so the like request can reach the server before the
    // player is reopened.
    Gk.until("the like sent", () -> System.currentTimeMillis() > sent);
    AudioPlayAty again = play("1003", "5003");
    // The reopened player reads the count from the server, so 14 shows the like was stored.
    Gk.until("count from the server", () -> "14".contentEquals(((TextView) again.findViewById(R.id.tv_audioplay_zan)).getText()));
  }
}
