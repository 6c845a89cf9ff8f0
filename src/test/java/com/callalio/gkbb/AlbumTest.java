/*
 * Robolectric tests of the album page against the stub server's seed data. Each opens
 * SpecialAlbumAty with the extras a list passes and waits with Gk.until for the first page of
 * episodes. The tests then check paging through the chooser and the load-more footer, the sort
 * choices, a row's play icon while another episode plays, and collect flags per student. Before
 * each test, Gk.app waits for the shared workers and resets the radio's statics, so every test
 * starts logged out with nothing playing.
 */
package com.callalio.gkbb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.gkbb.ui.audio.activity.SpecialAlbumAty;
import com.callalio.hzhomework.students.Flows;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Album page SpecialAlbumAty, opened as the radio's lists open it. */
@RunWith(com.callalio.hzhomework.students.AppTestRunner.class)
public class AlbumTest {

  @Before
  public void app() {
    Gk.app();
  }

  /**
   * Gk.start runs the activity through setup, so it is created, started, resumed and visible when
   * returned.
   */
  private static SpecialAlbumAty open(String audioId, String title) {
    Intent i = Gk.intent(SpecialAlbumAty.class);
    i.putExtra("AudioID", audioId);
    i.putExtra("title", title);
    i.putExtra("IconPath", "album" + audioId + ".png");
    i.putExtra("title2", "");
    i.putExtra("isSpecial", "F");
    return Gk.start(SpecialAlbumAty.class, i);
  }

  private static int rows(ListView list) {
    // getCount includes header and footer views. For example, 10 episodes with one footer give 11,
    // and rows returns 10.
    return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
  }

  private static AudioItem row(ListView list, int i) {
    // i counts from the first episode, skipping header rows.
    return (AudioItem) list.getItemAtPosition(list.getHeaderViewsCount() + i);
  }

  @Test
  public void albumListsEpisodesByPageWithTheUsersCollects() {
    // Collect flags depend on the token, so this student's seed collections apply.
    Gk.login(1001);
    SpecialAlbumAty a = open("100", "高效学习法");
    ListView list = a.findViewById(R.id.specialshow_lv);
    // Episodes arrive asynchronously. The first page holds 10 of the album's 12.
    Gk.until("first page of episodes", () -> rows(list) == 10);
    assertEquals("共12集", ((TextView) a.findViewById(R.id.tv_specialshow_total)).getText().toString());
    assertEquals("第1集 制定学习计划", row(list, 0).title);
    // the seed has episode 2 in this student's collection
    Gk.until("collect states", () -> "1".equals(row(list, 1).collected));
    assertEquals("0", row(list, 0).collected);

    // page 2 through the episode chooser
    Flows.tap(a.findViewById(R.id.li_specialshow_xj));
    // The chooser is taken as the popup most recently shown by the application.
    PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    Flows.tap(Gk.text(chooser.getContentView(), "11-12"));
    // Choosing a range replaces the list with that page, which holds only episodes 11 and 12.
    assertEquals(2, rows(list));
    assertEquals("第11集 作业时间管理", row(list, 0).title);

    // an episode opens the player on its file
    list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
    Intent play = Gk.nextStarted();
    assertEquals(AudioPlayAty.class.getName(), play.getComponent().getClassName());
    assertEquals("5012", play.getStringExtra("AudioFileID"));
  }

  @Test
  public void theLoadMoreFooterAddsTheNextEpisodes() {
    SpecialAlbumAty a = open("100", "高效学习法");
    ListView list = a.findViewById(R.id.specialshow_lv);
    Gk.until("first page of episodes", () -> rows(list) == 10);
    // The footer appends the next page instead of replacing it, so episode 11 lands at index 10.
    Flows.tap(a.findViewById(R.id.tv_more));
    assertEquals(12, rows(list));
    assertEquals("第11集 作业时间管理", row(list, 10).title);
  }

  @Test
  public void sortChoicesReorderTheEpisodes() {
    SpecialAlbumAty a = open("100", "高效学习法");
    ListView list = a.findViewById(R.id.specialshow_lv);
    Gk.until("first page of episodes", () -> rows(list) == 10);
    sort(a, R.id.tv_px_zj);
    assertEquals("第12集 假期学习规划", row(list, 0).title);
    // Sorting still shows one page of 10 rows.
    assertEquals(10, rows(list));
    // most comments first; among equals the newest stays first
    sort(a, R.id.tv_px_pl);
    assertEquals("第11集 作业时间管理", row(list, 0).title);
    assertEquals("第8集 早读背诵技巧", row(list, 1).title);
    sort(a, R.id.tv_px_mr);
    // The default order is awaited rather than asserted, as its rows may come back asynchronously.
    Gk.until("the album's own order", () -> rows(list) == 10 && "第1集 制定学习计划".equals(row(list, 0).title));
  }

  /** Opens the sort popup from the episode bar and taps a choice. */
  private static void sort(SpecialAlbumAty a, int choice) {
    a.findViewById(R.id.li_specialshow_px).performClick();
    // The choice is looked up in the popup that the click above has just opened.
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
  }

  @Test
  public void rowPlayIconPlaysItsEpisodeWhileAnotherPlays() {
    // Lets the shadow media player get each stream's length from the server's WAV header.
    Gk.streams();
    // Episode 5002 of album 1002 plays first, through the full player screen and service.
    Gk.Player p = Gk.playing("1002", "5002");
    try {
      ListView list = open("100", "高效学习法").findViewById(R.id.specialshow_lv);
      Gk.until("episode row drawn", () -> Gk.text(list, "第1集 制定学习计划") != null);
      View row = Gk.text(list, "第1集 制定学习计划");
      while (row.getParent() != list) row = (View) row.getParent();
      View icon = row.findViewById(R.id.iv_audio_list_item_icon);
      assertEquals(View.VISIBLE, icon.getVisibility());
      Flows.tap(icon);
      // The tap switches the already running service to episode 1's file.
      Gk.until("episode 1 playing", () -> Gk.playing(p.service(), "5001"));

      // the player screen left, the notification's "next" plays episode 2: the row started last
      // shows its icon again, and a tap on it pauses
      p.controller.pause().stop().destroy();
      Gk.send(new Intent(AppConfig.audioPlayControlAction).putExtra("control", 0x127));
      Gk.until("episode 2 playing", () -> Gk.playing(p.service(), "5002"));
      // Episode 1 no longer plays, so its row shows the play icon again.
      Gk.until("episode 1's play icon", () -> icon.getVisibility() == View.VISIBLE);
      icon.performClick();
      Gk.until("paused", () -> !p.service().player.isPlaying());
    } finally {
      // Ends screen and service so they do not answer the next test's broadcasts.
      p.close();
    }
  }

  @Test
  public void collectsBelongToTheUser() {
    Gk.login(1001);
    ListView mine = open("101", "每日英语听力").findViewById(R.id.specialshow_lv);
    Gk.until("episodes", () -> rows(mine) == 3);
    assertEquals("1", row(mine, 0).collected);
    // A new token on a fresh activity; the same album's flags must now be all unset.
    Gk.login(1002);
    ListView theirs = open("101", "每日英语听力").findViewById(R.id.specialshow_lv);
    Gk.until("episodes", () -> rows(theirs) == 3);
    for (int i = 0; i < 3; i++) assertEquals("0", row(theirs, i).collected);
  }
}
