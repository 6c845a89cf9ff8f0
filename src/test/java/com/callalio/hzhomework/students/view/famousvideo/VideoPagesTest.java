/*
 * Drives the video screens reached from the home page's video tile, with Robolectric's paused
 * looper and data served by StubServer. Each test logs a student in through SharedPrefs, opens the
 * tile with Pv.openTile, finds views by their visible text with Pv.text, and starts each screen
 * the app asks for with Pv.follow, which fails unless that exact activity class was requested. Two
 * tests stop StubServer partway through so a load fails, and restart it in a finally block.
 * Screens that stay open are closed with Pv.leave, which only works on activities started by
 * Pv.follow.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import com.callalio.hzhomework.students.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.view.famouspaper.Pv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The other video pages: see-all lists, the course tabs, search and the purchase records. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w480dp-h1600dp")
public class VideoPagesTest {

  @Test
  public void seeAllOpensTheFullListOfTheSection() {
    // Writes the logged-in state straight into SharedPrefs, with a token taken from StubServer's
    // store for user 1002, so the home page opens without the login screen.
    Pv.loginAs(1002, "student02");
    VideoHomeActivity home = Pv.openTile(Pv.home(), "视频课", VideoHomeActivity.class);
    View root = home.getWindow().getDecorView();
    // The sections load asynchronously, and Pv.text returns null until a visible TextView contains
    // the title, so the test waits for it.
    Flows.waitFor("the sections", 10000, () -> Pv.text(root, "同学都在看") != null);
    ViewGroup header = (ViewGroup) Pv.text(root, "同学都在看").getParent();
    View grid = (View) header.getParent();
    // The header is the title's parent and the grid is the header's parent. For example, a grid
    // 480 px wide with 16 px of padding on each side must give a 448 px header.
    assertEquals("a section header spans the grid", grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), header.getWidth());
    Flows.tap(header.findViewById(R.id.ivArrow));
    FullVideoListActivity full = Pv.follow(FullVideoListActivity.class);
    View list = full.getWindow().getDecorView();
    // Checked without waiting, so the section name must already show once follow's setup and its
    // 300 ms settle have run.
    assertNotNull(Pv.text(list, "同学都在看"));
    Flows.waitFor("the full list", 10000, () -> Pv.text(list, "《背影》精讲") != null);
  }

  @Test
  public void aFullListThatFailsToLoadShowsItsEmptyView() {
    Pv.loginAs(1002, "student02");
    VideoHomeActivity home = Pv.openTile(Pv.home(), "视频课", VideoHomeActivity.class);
    View root = home.getWindow().getDecorView();
    Flows.waitFor("the sections", 10000, () -> Pv.text(root, "同学都在看") != null);
    Flows.tap(((ViewGroup) Pv.text(root, "同学都在看").getParent()).findViewById(R.id.ivArrow));
    FullVideoListActivity full = Pv.follow(FullVideoListActivity.class);
    View list = full.getWindow().getDecorView();
    // The first subject's list must finish loading before the server stops, so that only the next
    // request fails.
    Flows.waitFor("the full list", 10000, () -> Pv.text(list, "《背影》精讲") != null);
    // the server is unreachable when another subject's list is asked for
    StubServer.stop();
    // The finally block restarts the server whether or not a wait fails.
    try {
      Flows.tap(Pv.text(list, "物理"));
      Flows.waitFor("the failed load", 10000, () -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
      // currentPage asks the pager adapter for the current item's fragment view, so the empty text
      // has to be on the page now showing, not on a neighbouring cached page.
      Flows.waitFor("the empty view", 10000, () -> Pv.text(Pv.currentPage(full.findViewById(R.id.viewpager)), "暂无视频") != null);
    } finally {
      StubServer.start();
    }
  }

  @Test
  public void aSubjectWhoseSectionsFailToLoadDropsThePlaceholder() {
    Pv.loginAs(1002, "student02");
    VideoHomeActivity home = Pv.openTile(Pv.home(), "视频课", VideoHomeActivity.class);
    View root = home.getWindow().getDecorView();
    Flows.waitFor("the sections", 10000, () -> Pv.text(root, "同学都在看") != null);
    // the server is unreachable when another subject's sections are asked for
    StubServer.stop();
    try {
      Flows.tap(Pv.text(root, "物理"));
      Flows.waitFor("the failed load", 10000, () -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
      // Gives the UI 300 ms after the toast to apply the failed load before the page is inspected.
      LaunchApp.settle(300);
      View page = Pv.currentPage(home.findViewById(R.id.vp_video_list));
      // Zero children means the list holds no rows at all, placeholder rows included.
      assertEquals(0, ((ViewGroup) page.findViewById(R.id.rv_video_list)).getChildCount());
    } finally {
      StubServer.start();
    }
  }

  @Test
  public void eachCourseTabListsItsCoursesAndACourseOpensItsCatalog() {
    Pv.loginAs(1002, "student02");
    VideoHomeActivity home = Pv.openTile(Pv.home(), "视频课", VideoHomeActivity.class);
    View root = home.getWindow().getDecorView();
    // Each pair is a tab label and a course expected under that tab. The loop waits for each tab's
    // course before tapping the next tab.
    String[][] tabs = {{"微课", "勾股定理微课"}, {"部编课", "人教版八年级数学上册同步"}, {"精品课", "三角形专题精讲"}};
    for (String[] tab : tabs) {
      Flows.tap(Pv.text(root, tab[0]));
      Flows.waitFor("the courses of " + tab[0], 10000, () -> Pv.text(root, tab[1]) != null);
    }
    View course = Pv.text(root, "三角形专题精讲");
    // clickRow clicks a direct child of the list it is given, so the list is the course title's
    // grandparent.
    Pv.clickRow((ViewGroup) course.getParent().getParent(), "三角形专题精讲");
    PlayVideoActivity play = Pv.follow(PlayVideoActivity.class);
    View page = play.getWindow().getDecorView();
    Flows.waitFor("the course's catalog", 10000, () -> Pv.text(page, "第一章 三角形基础") != null);
    assertEquals("目录（3）", ((TextView) play.findViewById(R.id.tv_video_play_catalog_count)).getText().toString());
    Pv.leave(play);
  }

  /** Nothing in the app opens this list; it is started from the video home by its jumptoMe. */
  @Test
  public void theTwoColumnListShowsTheVideosOfItsCourseOrItsEmptyView() {
    Pv.loginAs(1002, "student02");
    VideoHomeActivity app = Pv.openTile(Pv.home(), "视频课", VideoHomeActivity.class);
    // Started directly with a course title and id 101, then picked up by follow like any other
    // screen the app starts.
    VideosTwoListActivity.jumptoMe(app, "三角形专题精讲", 101);
    VideosTwoListActivity list = Pv.follow(VideosTwoListActivity.class);
    assertEquals("三角形专题精讲", ((TextView) list.findViewById(R.id.title_main_textview)).getText().toString());
    ViewGroup grid = list.findViewById(R.id.videos_search_list_view);
    // Exactly three cells are expected for course 101.
    Flows.waitFor("the course's videos", 10000, () -> grid.getChildCount() == 3);
    assertNotNull(Pv.text(grid, "全等三角形的判定"));
    Pv.clickRow(grid, "三角形的外角");
    // The player is closed at once. leave needs the controller that follow stored.
    Pv.leave(Pv.follow(PlayVideoActivity.class));

    // Course id 999 has no videos, so the grid should end up with a single child, the empty view,
    // recognised by its iv_no_content_big image.
    VideosTwoListActivity.jumptoMe(app, "无此课程", 999);
    VideosTwoListActivity none = Pv.follow(VideosTwoListActivity.class);
    ViewGroup empty = none.findViewById(R.id.videos_search_list_view);
    Flows.waitFor("the empty view", 10000, () -> empty.getChildCount() == 1
        && empty.getChildAt(0).findViewById(R.id.iv_no_content_big) != null);
  }

  @Test
  public void searchFindsVideosAndThePurchaseRecordsListWhatIsHeld() {
    Pv.loginAs(1002, "student02");
    VideoHomeActivity home = Pv.openTile(Pv.home(), "视频课", VideoHomeActivity.class);
    Flows.tap(home.findViewById(R.id.ib_search));
    VideosSearchActivity search = Pv.follow(VideosSearchActivity.class);
    EditText input = search.findViewById(R.id.search_edit_view);
    input.setText("勾股");
    // Sends the keyboard's search action, as pressing search on the keyboard would.
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    ViewGroup found = search.findViewById(R.id.videos_search_list_view);
    Flows.waitFor("the videos found", 10000, () -> found.getChildCount() == 2);
    assertNotNull(Pv.text(found, "勾股定理的证明"));
    assertNotNull(Pv.text(found, "勾股定理的应用"));
    // purchases never complete (payment stand-in), so there is no record
    Flows.tap(search.findViewById(R.id.one_img_right));
    VideoBuyRecordsActivity records = Pv.follow(VideoBuyRecordsActivity.class);
    View page = records.getWindow().getDecorView();
    Flows.waitFor("the purchase records", 10000, () -> Pv.text(page, "当前没有购买记录") != null);

    // a VIP membership (granted by the test) opens the paid videos
    StubServer.store().grantPermissionForTest(1002, 2);
    Pv.leave(records);
    search.findViewById(R.id.one_img_right).performClick();
    View bought = Pv.follow(VideoBuyRecordsActivity.class).getWindow().getDecorView();
    Flows.waitFor("the bought videos", 10000, () -> Pv.text(bought, "全等三角形的判定") != null);
    // The free video must not be listed among the bought ones.
    assertNull(Pv.text(bought, "勾股定理的证明"));
  }

  @Test
  public void aKeywordInsideAnEarlierOneIsKeptInTheSearchHistory() {
    Pv.loginAs(1002, "student02");
    VideoHomeActivity home = Pv.openTile(Pv.home(), "视频课", VideoHomeActivity.class);
    Flows.tap(home.findViewById(R.id.ib_search));
    VideosSearchActivity search = Pv.follow(VideosSearchActivity.class);
    EditText input = search.findViewById(R.id.search_edit_view);
    // The second keyword is contained in the first. Both must stay in the history.
    for (String keyword : new String[] {"勾股定理", "勾股"}) {
      input.setText(keyword);
      input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
    // Leaving and reopening search makes the history list load anew rather than reuse the open
    // screen.
    Pv.leave(search);
    Flows.tap(home.findViewById(R.id.ib_search));
    ListView history = Pv.follow(VideosSearchActivity.class).findViewById(R.id.search_history_lv);
    assertEquals(2, history.getAdapter().getCount());
    // The most recent keyword comes first.
    assertEquals("勾股", history.getAdapter().getItem(0));
  }
}
