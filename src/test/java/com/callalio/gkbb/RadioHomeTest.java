/*
 * Tests the radio home screen, IntimateRadioAty: its three category tabs, the latest page with a
 * recommended grid and a ranking, a category page, and tabs loaded from a cached file when
 * offline. Pages are reached through the pager's FragmentPagerAdapter and read once their views
 * and lists have filled. Items are found by their text through Gk.text, and clicks are checked by
 * the Intent they start.
 */
package com.callalio.gkbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.callalio.gkbb.ui.audio.activity.IntimateRadioAty;
import com.callalio.gkbb.ui.audio.activity.SpecialAlbumAty;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.hzhomework.students.Flows;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Radio home (SelfStudyFragment's radio tile opens IntimateRadioAty): tabs, latest page, categories. */
@RunWith(com.callalio.hzhomework.students.AppTestRunner.class)
public class RadioHomeTest {

  @Before
  public void app() {
    Gk.app();
  }

  private static ViewPager pager(IntimateRadioAty a) {
    return a.findViewById(R.id.intimate_vp_pager);
  }

  private static View page(IntimateRadioAty a, int i) {
    // getView stays null until the pager has created that page's fragment view.
    return ((FragmentPagerAdapter) pager(a).getAdapter()).getItem(i).getView();
  }

  @Test
  public void homeShowsCategoriesAndTheLatestPage() {
    IntimateRadioAty a = Gk.start(IntimateRadioAty.class, Gk.intent(IntimateRadioAty.class));
    // The pager's adapter is set once the categories load, so a null adapter means they have not
    // arrived yet.
    Gk.until("category tabs", () -> pager(a).getAdapter() != null && pager(a).getAdapter().getCount() == 3);
    assertEquals("学习方法", pager(a).getAdapter().getPageTitle(1).toString());

    View latest = page(a, 0);
    LinearLayout row1 = latest.findViewById(R.id.ll_first_recommd);
    LinearLayout row2 = latest.findViewById(R.id.ll_second_recommd);
    ListView rank = latest.findViewById(R.id.intimatefirst_lv_content);
    // The grid's first row fills with 3 items, and the ranking needs more than one row before row
    // 1 can be read.
    Gk.until("latest grid and ranking", () -> row1.getChildCount() == 3 && rank.getCount() > 1);
    assertEquals(2, row2.getChildCount());
    // newest first; the ranking is led by the album with the most plays
    assertNotNull(Gk.text(row1.getChildAt(0), "晚安故事"));
    assertNotNull(Gk.text(rank.getAdapter().getView(1, null, rank), "高效学习法"));

    // an album of the grid opens its page, a single audio the player
    clickItemWith(row1, "每日英语听力");
    Intent album = Gk.nextStarted();
    assertEquals(SpecialAlbumAty.class.getName(), album.getComponent().getClassName());
    // An album opens SpecialAlbumAty with the album's id in "AudioID".
    assertEquals("101", album.getStringExtra("AudioID"));
    clickItemWith(row1, "晚安故事");
    Intent play = Gk.nextStarted();
    assertEquals(AudioPlayAty.class.getName(), play.getComponent().getClassName());
    // A single audio goes straight to the player with its file id.
    assertEquals("5301", play.getStringExtra("AudioFileID"));
  }

  private static void clickItemWith(LinearLayout row, String title) {
    for (int i = 0; i < row.getChildCount(); i++) {
      // Gk.text returns non-null when the item contains that title; the first matching item is
      // tapped.
      if (Gk.text(row.getChildAt(i), title) != null) {
        Flows.tap(row.getChildAt(i));
        return;
      }
    }
    throw new AssertionError("no item " + title);
  }

  @Test
  public void categoryTabShowsRecommendedStripAndAlbums() {
    IntimateRadioAty a = Gk.start(IntimateRadioAty.class, Gk.intent(IntimateRadioAty.class));
    Gk.until("category tabs", () -> pager(a).getAdapter() != null && pager(a).getAdapter().getCount() == 3);
    // Selecting tab 1 makes the pager build that page, so its view can be read.
    pager(a).setCurrentItem(1);
    View study = page(a, 1);
    LinearLayout strip = study.findViewById(R.id.ll_recommend);
    ListView albums = study.findViewById(R.id.intimatefirst_lv_content);
    // The category page shows one recommended item and three albums.
    Gk.until("recommended strip and albums", () -> strip.getChildCount() == 1 && albums.getCount() == 3);
    assertNotNull(Gk.text(strip, "高效学习法"));
    assertNotNull(Gk.text(albums.getAdapter().getView(2, null, albums), "学姐说考试"));
  }

  /** Without a network the tabs come from the copy the last successful load left on disk. */
  @Test
  public void categoriesReplayedFromFileWhenRequestFails() {
    // Storage permissions let the online load write its cache file.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    IntimateRadioAty online = Gk.start(IntimateRadioAty.class, Gk.intent(IntimateRadioAty.class));
    Gk.until("category tabs", () -> pager(online).getAdapter() != null && pager(online).getAdapter().getCount() == 3);
    // The cache file's name is derived from the categories URL and placed in the image loader's
    // pictures directory.
    java.io.File cache = new java.io.File(com.callalio.gkbb.utils.StoragePaths.getImageLoaderPicturesDir()
        + com.callalio.gkbb.utils.StringUtil.toFileName(com.callalio.gkbb.helper.AppConfig.audioSortInfoUrl));
    // Going offline only after the file exists makes sure the offline load has a copy to read.
    Gk.until("cache file", cache::exists);

    Gk.offline(() -> {
      IntimateRadioAty a = Gk.start(IntimateRadioAty.class, Gk.intent(IntimateRadioAty.class));
      Gk.until("tabs from the file", () -> pager(a).getAdapter() != null && pager(a).getAdapter().getCount() == 3);
      // Tab 2's title shows the tabs came from the cached copy of the same categories.
      assertEquals("英语听力", pager(a).getAdapter().getPageTitle(2).toString());
    });
  }
}
