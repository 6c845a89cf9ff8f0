/*
 * Plays the bedtime story through Gk.playing and sets the player's sleep timer from the popup list
 * that the countdown button opens. The timer is set either with a preset row or with a custom
 * wheel of minutes shown in a dialog. Time is moved forward on Robolectric's main looper with
 * idleFor, so a timer runs out in moments of real time. The tests then check whether playback
 * stopped and what the countdown label shows. The player is kept in a field so stop() closes it
 * after each test, failing ones included.
 */
package com.callalio.gkbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.gkbb.view.wheelview.widget.WheelView;
import com.callalio.hzhomework.students.Flows;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The player's sleep timer: its own minutes on the wheel (CustomCountDownDialog), and turned off. */
@RunWith(com.callalio.hzhomework.students.AppTestRunner.class)
public class SleepTimerTest {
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

  /** The bedtime story (11 minutes). */
  private AudioPlayAty story() {
    player = Gk.playing("1301", "5301");
    return player.screen;
  }

  /** Taps a row of the timer list the timer button opens. */
  private static void timerRow(AudioPlayAty a, int row) {
    Flows.tap(a.findViewById(R.id.re_countdown));
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    ListView rows = popup.getContentView().findViewById(R.id.lv_select_time);
    // The row view is built from the adapter and passed to performItemClick, which calls the
    // list's item-click listener directly, so the row need not be laid out.
    rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
  }

  /** The wheel of minutes the last row ("自定义") opens, laid out. */
  private static WheelView wheel(AudioPlayAty a) {
    // Row 6 opens the custom dialog. Its wheel is awaited until it is visible and rests at
    // position 2, the starting value both tests turn from.
    timerRow(a, 6);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    WheelView wheel = dialog.findViewById(R.id.my_wheelview);
    Gk.until("the wheel at 2 minutes", () -> wheel.getVisibility() == android.view.View.VISIBLE && wheel.getCurrentPosition() == 2);
    return wheel;
  }

  /** Turns the wheel by whole rows, as a finger does. */
  private static void turn(WheelView wheel, int rows) {
    // Scrolls by whole child heights so the wheel settles on a row: 1 moves it from position 2 to
    // 3, and -2 moves it from 2 to 0. The 200 ms idle lets the settling and the position update
    // run on the main looper.
    wheel.scrollListBy(rows * wheel.getChildAt(0).getHeight());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
  }

  private static String label(AudioPlayAty a) {
    return ((TextView) a.findViewById(R.id.tv_countdown)).getText().toString();
  }

  @Test
  public void minutesChosenOnTheWheelPauseTheStory() {
    AudioPlayAty a = story();
    WheelView wheel = wheel(a);
    turn(wheel, 1);
    assertEquals(3, wheel.getCurrentPosition());
    Dialog dialog = ShadowDialog.getLatestDialog();
    Flows.tap(dialog.findViewById(R.id.tv_ensure));
    assertFalse(dialog.isShowing());
    // Right after confirming, the label shows the time left as mm:ss. It may read 02 or 03
    // minutes, because a few seconds can already have passed from the 3 chosen.
    Gk.until("the time left on the label", () -> label(a).matches("0[23]:\\d\\d"));

    // Moving 3 minutes and 2 seconds ahead passes the chosen time, so the timer should pause
    // playback and reset the label to 定时.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3).plusSeconds(2));
    Gk.until("paused by the timer", () -> !player.service().player.isPlaying());
    assertEquals("定时", label(a));
  }

  @Test
  public void timerTurnedOffOrAtZeroLetsTheStoryPlayOn() {
    AudioPlayAty a = story();
    // no minutes on the wheel: nothing to confirm
    WheelView wheel = wheel(a);
    turn(wheel, -2);
    assertEquals(0, wheel.getCurrentPosition());
    Dialog dialog = ShadowDialog.getLatestDialog();
    // At position 0 the confirm button is disabled, so a zero-minute timer cannot be confirmed.
    assertFalse(dialog.findViewById(R.id.tv_ensure).isEnabled());
    Flows.tap(dialog.findViewById(R.id.tv_cancel));

    // "10分钟后", then "不开启"
    timerRow(a, 1);
    timerRow(a, 0);
    Flows.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancle));
    assertEquals("定时", label(a));
    // Moving past 10 minutes and 2 seconds would trip the preset had it stayed on; a play position
    // beyond 600000 ms shows the story played on.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(2));
    Gk.until("a progress tick", () -> player.service().player.getCurrentPosition() > 600000);
    assertTrue(Gk.playing(player.service(), "5301"));
  }
}
