/*
 * Tests the player's own pages on an AudioPlayAty opened through Gk: the playlist and history
 * pages behind the list button, the "next" button, and the detail view with timed lyrics. Each
 * test keeps its Gk.Player in a field so @After can close it. Rows are checked in two ways:
 * shownTitle reads a row as it is drawn, which is what the playing-episode highlight needs, while
 * line and the row tests bind a fresh view through the adapter. Progress is awaited with Gk.until
 * on the service's player state or on the screen's text and colours.
 */
package com.callalio.gkbb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.gkbb.utils.PlaylistManager;
import com.callalio.hzhomework.students.Flows;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The player's pages: playlist and history (behind the list button), detail with timed lyrics, next. */
@RunWith(com.callalio.hzhomework.students.AppTestRunner.class)
public class PlayerPagesTest {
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

  private static String title(AudioPlayAty a) {
    return ((TextView) a.findViewById(R.id.audioplay_title)).getText().toString();
  }

  @Test
  public void playlistPagePlaysTheChosenEpisode() {
    // The assignment inside the expression stores the player for @After while keeping its screen.
    AudioPlayAty a = (player = Gk.playing("1001", "5001")).screen;
    Flows.tap(a.findViewById(R.id.re_toplaylist));
    assertEquals(View.VISIBLE, a.findViewById(R.id.adudio_play_list_aty).getVisibility());
    ViewPager pages = a.findViewById(R.id.vp_playlist);
    FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pages.getAdapter();
    // The fragment's view stays null until the page is laid out, so it is awaited before the list
    // is looked up.
    Gk.until("the playlist page laid out", () -> adapter.getItem(0).getView() != null);
    ListView list = adapter.getItem(0).getView().findViewById(R.id.playlist_recyleview);
    Gk.until("the album's episodes", () -> list.getCount() == 12);
    // Position 3 is the fourth episode, since the playlist has no header rows.
    View row = list.getAdapter().getView(3, null, list);
    assertEquals("第4集 错题本的用法", ((TextView) row.findViewById(R.id.play_frag_list_title)).getText().toString());

    // the list marks the episode now playing
    int marked = a.getResources().getColor(R.color.playing_audio_text);
    // More than three drawn children ensure rows 0 to 3 all exist before shownTitle reads them.
    Gk.until("episode 1 marked", () -> list.getChildCount() > 3 && shownTitle(list, 0).getCurrentTextColor() == marked);

    list.performItemClick(row, 3, 3);
    Gk.until("episode 4 playing", () -> Gk.playing(player.service(), "5004"));
    Gk.until("its name on the player", () -> title(a).equals("错题本的用法"));
    // The highlight moves: episode 4 gets the playing colour and episode 1 goes back to
    // txtcolor_5.
    Gk.until("episode 4 marked", () -> shownTitle(list, 3).getCurrentTextColor() == marked);
    assertEquals(a.getResources().getColor(R.color.txtcolor_5), shownTitle(list, 0).getCurrentTextColor());

    // the history page beside it: edit mode on and off
    pages.setCurrentItem(1);
    assertEquals(View.VISIBLE, a.findViewById(R.id.iv_plhistory_chose).getVisibility());
    View history = adapter.getItem(1).getView();
    Flows.tap(history.findViewById(R.id.iv_chose_delte));
    assertEquals(View.VISIBLE, history.findViewById(R.id.tv_chose_cancle).getVisibility());
    Flows.tap(history.findViewById(R.id.tv_chose_cancle));
    assertEquals(View.VISIBLE, history.findViewById(R.id.iv_chose_delte).getVisibility());
  }

  /** The title of the row the list shows at that position (as drawn, not bound afresh). */
  private static TextView shownTitle(ListView list, int i) {
    // getChildAt counts from the first visible row, so position i is found at child i minus that
    // position; with row 2 first, position 3 is child 1.
    return list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.play_frag_list_title);
  }

  @Test
  public void nextPlaysTheFollowingEpisode() {
    AudioPlayAty a = (player = Gk.playing("1001", "5001")).screen;
    // Waiting for the last episode ensures "next" has a following episode to go to.
    Gk.until("the album as playlist", () -> PlaylistManager.getInstance().findAudioById("5012") != null);
    Flows.tap(a.findViewById(R.id.ibt_audioplay_next));
    Gk.until("episode 2 playing", () -> Gk.playing(player.service(), "5002"));
    Gk.until("its name on the player", () -> title(a).equals("番茄工作法"));
  }

  @Test
  public void detailShowsTimedLyricsThatFollowPlayback() {
    AudioPlayAty a = (player = Gk.playing("1301", "5301")).screen;
    // Tapping the cover shows the detail panel that holds the lyrics list.
    Flows.tap(a.findViewById(R.id.audioplay_icon));
    assertEquals(View.VISIBLE, a.findViewById(R.id.fl_audioplay).getVisibility());
    ListView lines = a.findViewById(R.id.lvLrc);
    Gk.until("timed lines", () -> lines.getVisibility() == View.VISIBLE && lines.getCount() == 2);
    assertEquals("有两个小朋友在星空下约定", line(lines, 1).getText().toString());

    // a tap on line 2 seeks there; the next progress tick lights it
    lines.performItemClick(lines.getAdapter().getView(1, null, lines), 1, 1);
    // The tap on the line seeks the service's player, so its position has to reach at least 1500
    // ms.
    Gk.until("at line 2", () -> player.service().player.getCurrentPosition() >= 1500);
    int lit = a.getResources().getColor(R.color.color_c1c0c0);
    Gk.until("line 2 lit", () -> line(lines, 1).getCurrentTextColor() == lit);
    assertEquals(a.getResources().getColor(R.color.color_8d8c8c), line(lines, 0).getCurrentTextColor());
  }

  private static TextView line(ListView lines, int i) {
    // The row is rebound from the adapter, so its colour shows the adapter's current line, not a
    // view that was drawn earlier.
    return lines.getAdapter().getView(i, null, lines).findViewById(R.id.tvLrc);
  }
}
