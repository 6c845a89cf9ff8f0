/*
 * Robolectric tests cover the home page for a student whose login preferences are seeded by
 * HomeSession. They check what the stub server's summary puts on screen and which screen, with
 * which extras, each tile, banner, button or dialog link starts. Before each test, login state is
 * seeded and the rest timer is cleared; after each, the server's home data goes back to switch
 * code 0 with no daily page. openHome starts the screen and waits for the notice text, tap and
 * tapAndWait read the next intent the home page started, and self and school find views inside the
 * two study fragments. The last test starts the punch-card web screen directly to check its
 * file-input handling.
 */
package com.callalio.hzhomework.students.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callalio.hzhomework.photosearch.activity.PhotoSearchActivity;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.dialog.PrivacyPolicyDialog;
import com.callalio.hzhomework.students.dialog.WebDialog;
import com.callalio.hzhomework.students.tools.DateFormatUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.common.CaptureActivity;
import com.callalio.hzhomework.students.view.common.TestQueryActivity;
import com.callalio.hzhomework.students.view.common.WebAty;
import com.callalio.hzhomework.students.view.common.WebRunningAty;
import com.callalio.hzhomework.students.view.exam.ExamListActivity;
import com.callalio.hzhomework.students.view.famouspaper.PaperHomeActivity;
import com.callalio.hzhomework.students.view.famousvideo.VideoHomeActivity;
import com.callalio.hzhomework.students.view.message.MyNoticeActivity;
import com.callalio.hzhomework.students.view.personal.MyCenterActivity;
import com.callalio.hzhomework.students.view.personalearn.IndividualReportActivity;
import com.callalio.hzhomework.students.view.wrongques.MyWrongQuesActivity;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home page of a logged-in student: what the server's summary shows, and where each tile leads. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomePageJobsTest {

  /**
   * Set by openHome and reassigned when a test starts a second home page; fragmentOf, tap,
   * tapAndWait and findWebDialog all read it, so they only work after openHome.
   */
  private HomePageActivity home;

  /**
   * Runs before each test, so every test starts as student01 with the preferences HomeSession
   * writes, switch code 1023 included.
   */
  @Before
  public void login() {
    HomeSession.loginStudent01();
    // SharedPrefs keeps its preferences object across tests: no rest screen due from an earlier one
    SharedPrefs.putInt("REST_REMAIN_TIME", 0);
  }

  /**
   * Without this reset, a test that closes features or sets a daily page would change what later
   * tests see.
   */
  @After
  public void resetServer() {
    StubServer.store().setHomeForTest(0, "");
  }

  private HomePageActivity openHome() {
    home = Flows.start(HomePageActivity.class, Flows.intent(HomePageActivity.class));
    TextView notice = home.findViewById(R.id.tvNotice);
    // A non-empty notice is the sign that the summary reply has arrived and been applied to the
    // page.
    Flows.waitFor("the home summary", 10000, () -> notice.getText().length() > 0);
    return home;
  }

  /**
   * Throws an AssertionError naming the missing class, so a fragment that was never added fails
   * clearly instead of with a null pointer later.
   */
  private <T> T fragmentOf(Class<T> cls) {
    for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (cls.isInstance(f)) return cls.cast(f);
    }
    throw new AssertionError("no " + cls.getSimpleName());
  }

  /** Clicks the view and returns the screen the home page then starts. */
  private Intent tap(View v) {
    Flows.tap(v);
    // A short settle is enough for handlers that start a screen straight from the click; when
    // nothing was started the result is null, which the banner test relies on.
    LaunchApp.settle(100);
    return Flows.next(home);
  }

  /**
   * For tiles that only start a screen after a server reply; the array keeps the intent seen
   * inside the polling lambda, which cannot assign a local, and that same intent is returned.
   */
  private Intent tapAndWait(View v, String what) {
    Flows.tap(v);
    Intent[] next = new Intent[1];
    Flows.waitFor(what, 10000, () -> (next[0] = Flows.next(home)) != null);
    return next[0];
  }

  /**
   * The not-null check runs first so an empty result fails with the expected class name rather
   * than a null pointer on getComponent.
   */
  private static void assertOpens(Class<? extends Activity> cls, Intent intent) {
    assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
    assertEquals(cls.getName(), intent.getComponent().getClassName());
  }

  private View self(int id) {
    return fragmentOf(SelfStudyFragment.class).getView().findViewById(id);
  }

  private View school(int id) {
    return fragmentOf(SchoolStudyFragment.class).getView().findViewById(id);
  }

  @Test
  public void homeShowsTheServersSummary() {
    openHome();
    assertEquals("欢迎使用精准教学通！本周五前请完成数学单元作业。", ((TextView) home.findViewById(R.id.tvNotice)).getText().toString());
    assertEquals("李明", ((TextView) home.findViewById(R.id.tvTrueName)).getText().toString());
    TextView badge = home.findViewById(R.id.tvUnDoneHkCount);
    TextView schoolBadge = (TextView) school(R.id.tv_undone_hk_count);
    assertEquals(View.VISIBLE, badge.getVisibility());
    // The badge must show a positive count, and the school fragment's badge must show the same
    // text.
    assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
    assertEquals(badge.getText().toString(), schoolBadge.getText().toString());
    // student01 has unread notices: the red point on the notices tile, passed on to the centre
    assertEquals(View.VISIBLE, school(R.id.iv_new_notice).getVisibility());
    // two home banners, shown highest index first
    ViewGroup pages = (ViewGroup) ((ViewGroup) self(R.id.banner)).getChildAt(0);
    // The banner's first child holds one view per page; two pages means both home banners were
    // bound.
    assertEquals(2, pages.getChildCount());
    // all modules open: papers, synchronous papers, videos
    assertEquals(3, ((RecyclerView) self(R.id.grid_module_recycler)).getAdapter().getItemCount());
    assertEquals(View.VISIBLE, home.findViewById(R.id.btnPhotoSearch).getVisibility());

    // The centre gets the unread state through extras: the red-point flag set and a positive
    // notice count.
    Intent centre = tap(home.findViewById(R.id.ivPersonalCenter));
    assertOpens(MyCenterActivity.class, centre);
    assertTrue(centre.getBooleanExtra("IS_SHOW_MSG_RED_POINT", false));
    assertTrue(centre.getIntExtra("NOTICE_COUNT", 0) > 0);
  }

  @Test
  public void bannerWithALinkOpensItsPageWithTheUserId() {
    openHome();
    // Page 0 has no link, so tapping it starts nothing; page 1 opens the web screen.
    ViewGroup pages = (ViewGroup) ((ViewGroup) self(R.id.banner)).getChildAt(0);
    // sorted by index, highest first: the second page is the one with a link
    assertNull(tap(pages.getChildAt(0)));
    Intent web = tap(pages.getChildAt(1));
    assertOpens(WebRunningAty.class, web);
    // The expected URL is built from the server host, port 8012 and the page path, with
    // userid=1001 added as the only query parameter.
    assertEquals("http://" + StubServerHost.get() + ":8012/activity/reading.html?userid=1001", web.getStringExtra("URL"));
  }

  @Test
  public void childrenPrivacyDialogAsksTwiceThenStaysAway() {
    // Forces the children's privacy dialog on, whatever an earlier test left in the preferences.
    SharedPrefs.putBoolean("SHOW_CHILDREN_PRIVACY_DIALOG", true);
    openHome();
    PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof PrivacyPolicyDialog).findFirst().orElse(null);
    assertNotNull(dialog);
    View root = dialog.getDialog().getWindow().getDecorView();
    // The first confirm only swaps the message to the children's privacy text and keeps the dialog
    // open; the second confirm removes it and stores false, so a new home page skips it.
    Flows.tap(root.findViewById(R.id.btn_sure));
    TextView message = root.findViewById(R.id.tv_message);
    assertTrue(message.getText().toString().contains("儿童隐私保护政策"));
    assertTrue(dialog.getDialog().isShowing());
    Flows.tap(root.findViewById(R.id.btn_sure));
    LaunchApp.settle(100);
    assertFalse(dialog.isAdded());
    assertFalse(SharedPrefs.getBooleanWithDefault("SHOW_CHILDREN_PRIVACY_DIALOG", true));

    HomePageActivity again = Flows.start(HomePageActivity.class, Flows.intent(HomePageActivity.class));
    assertFalse(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PrivacyPolicyDialog));
  }

  @Test
  public void dailyNoticeShowsOnceADayAndItsLinkOpensThePage() throws Exception {
    // Gives the summary a daily page path; clearing the shown-date preference means the notice has
    // not yet been shown today.
    StubServer.store().setHomeForTest(0, "/activity/daily.html");
    SharedPrefs.putString("xueyistudent_showPersonalReportDate", "");
    openHome();
    WebDialog dialog = findWebDialog();
    assertNotNull("daily notice dialog", dialog);
    assertEquals(DateFormatUtil.getTodayDate(), SharedPrefs.getString("xueyistudent_showPersonalReportDate"));
    WebView web = dialog.getView().findViewById(R.id.webView);
    assertEquals("http://" + StubServerHost.get() + ":8012/activity/daily.html", shadowOf(web).getLastLoadedUrl());
    // the page's "go" button calls window.Android.jumUrl(url)
    Object bridge = shadowOf(web).getJavascriptInterface("Android");
    // The bridge object's class is not visible to the test, so jumUrl is found by reflection and
    // made accessible before being called as the page would call it.
    Method jump = bridge.getClass().getDeclaredMethod("jumUrl", String.class);
    jump.setAccessible(true);
    jump.invoke(bridge, "http://example.test/page?a=1");
    LaunchApp.settle(100);
    Intent page = Flows.next(home);
    assertOpens(WebRunningAty.class, page);
    // The URL already has a query, so the expected result joins userid with "&", whereas the
    // banner's link had none and got "?userid=".
    assertEquals("http://example.test/page?a=1&userid=1001", page.getStringExtra("URL"));

    HomePageActivity again = Flows.start(HomePageActivity.class, Flows.intent(HomePageActivity.class));
    home = again;
    // A long settle gives the second page time to show the daily notice if it were going to, so
    // its absence means the date check held.
    LaunchApp.settle(1000);
    assertNull("shown once a day", findWebDialog());
  }

  /**
   * WebDialog is searched in the framework fragment manager, not the support one that fragmentOf
   * uses, so it must be a framework fragment.
   */
  private WebDialog findWebDialog() {
    for (android.app.Fragment f : getFragments(home)) {
      if (f instanceof WebDialog) return (WebDialog) f;
    }
    return null;
  }

  @SuppressWarnings("deprecation")
  private static java.util.List<android.app.Fragment> getFragments(Activity a) {
    return a.getFragmentManager().getFragments();
  }

  @Test
  public void featureSwitchesHideTheirTiles() {
    // 4 photo search, 8 videos closed
    StubServer.store().setHomeForTest(4 | 8, "");
    openHome();
    // The switch only applies once the summary reply is handled, so the test polls for the
    // photo-search button to become INVISIBLE.
    Flows.waitFor("the switch applied", 5000, () -> home.findViewById(R.id.btnPhotoSearch).getVisibility() == View.INVISIBLE);
    assertEquals(4 | 8, SharedPrefs.getInt("SWITCH_CODE"));
    // With videos closed the grid keeps the two paper modules; tapping the hidden photo-search
    // button starts nothing and shows the not-open toast.
    assertEquals(2, ((RecyclerView) self(R.id.grid_module_recycler)).getAdapter().getItemCount());
    home.findViewById(R.id.btnPhotoSearch).performClick();
    LaunchApp.settle(100);
    assertNull(Flows.next(home));
    assertEquals(home.getString(R.string.error_not_open_photo_search), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void selfStudyTilesOpenTheirScreens() {
    // Turns the children's privacy dialog off so it does not cover the tiles.
    SharedPrefs.putBoolean("SHOW_CHILDREN_PRIVACY_DIALOG", false);
    openHome();
    Intent learn = tap(self(R.id.self_study_layout));
    assertOpens(IndividualReportActivity.class, learn);
    // Both self-study tiles open the same report screen and differ only in PERSONAL_LEARN_TYPE: 0
    // for learning, 1 for the report.
    assertEquals(0, learn.getIntExtra("PERSONAL_LEARN_TYPE", -1));
    Intent report = tap(self(R.id.radio_layout));
    assertOpens(IndividualReportActivity.class, report);
    assertEquals(1, report.getIntExtra("PERSONAL_LEARN_TYPE", -1));

    RecyclerView grid = (RecyclerView) self(R.id.grid_module_recycler);
    // Until the RecyclerView is measured and laid out, it binds no view holders and
    // findViewHolderForAdapterPosition returns null; 320 by 1000 pixels is enough for all three
    // modules.
    grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 320, 1000);
    Intent papers = tap(grid.findViewHolderForAdapterPosition(0).itemView);
    assertOpens(PaperHomeActivity.class, papers);
    assertEquals(0, papers.getIntExtra(PaperHomeActivity.PAGE_INDEX, -1));
    Intent sync = tap(grid.findViewHolderForAdapterPosition(1).itemView);
    assertOpens(PaperHomeActivity.class, sync);
    assertEquals(1, sync.getIntExtra(PaperHomeActivity.PAGE_INDEX, -1));
    assertOpens(VideoHomeActivity.class, tap(grid.findViewHolderForAdapterPosition(2).itemView));

    Intent photo = tap(home.findViewById(R.id.btnPhotoSearch));
    assertOpens(PhotoSearchActivity.class, photo);
    // Photo search is passed the stored user token as its EXTRA_SEARCH_CONTENT extra.
    assertEquals(SharedPrefs.getString("xueyistudent_userToken"), photo.getStringExtra("EXTRA_SEARCH_CONTENT"));
  }

  @Test
  public void schoolTilesOpenTheirScreens() {
    SharedPrefs.putBoolean("SHOW_CHILDREN_PRIVACY_DIALOG", false);
    openHome();
    // The homework tiles start MainFragActivity only after a reply, so they use tapAndWait;
    // HOMEWORK_INDEX 0 is division homework, 1 is synchronous homework.
    Intent division = tapAndWait(school(R.id.division_homework_layout), "the homework screen");
    assertOpens(MainFragActivity.class, division);
    assertEquals(0, division.getIntExtra("HOMEWORK_INDEX", -1));
    Intent sync = tapAndWait(school(R.id.synchronous_homework_layout), "the homework screen");
    assertEquals(1, sync.getIntExtra("HOMEWORK_INDEX", -1));
    assertOpens(MyWrongQuesActivity.class, tap(school(R.id.wrong_question_layout)));
    assertOpens(MyNoticeActivity.class, tap(school(R.id.my_notice_layout)));
    assertOpens(ExamListActivity.class, tap(school(R.id.live_homework_layout)));

    // punch card: the user's bound phone is traded for the testing service's page
    Intent punch = tapAndWait(school(R.id.punch_card_layout), "the punch-card page");
    assertOpens(TestQueryActivity.class, punch);
    assertEquals("http://" + StubServerHost.get() + ":8012/TestingService/Index?mobile=13800000001", punch.getStringExtra("URL"));

    // scan: with a camera and its permission, the scanner
    Application app = RuntimeEnvironment.getApplication();
    // Declares a camera and grants its permission, so the scan tile goes straight to
    // CaptureActivity.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    assertOpens(CaptureActivity.class, tap(school(R.id.search_layout)));
  }

  @Test
  public void theTestPagesFileInputForOtherFilesIsAnswered() {
    Intent intent = Flows.intent(TestQueryActivity.class).putExtra(TestQueryActivity.URL,
        "http://" + StubServerHost.get() + ":8012/TestingService/Index?mobile=13800000001");
    TestQueryActivity query = Flows.start(TestQueryActivity.class, intent);
    // The page's WebView is the first child of the content layout, not a view with an id.
    WebView web = (WebView) ((ViewGroup) query.findViewById(R.id.ll_test_query_content)).getChildAt(0);
    boolean[] answered = {false};
    // a file input for a PDF: no chooser, but the page must get its (empty) answer to ask again
    shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answered[0] = uris == null,
        new WebChromeClient.FileChooserParams() {
          @Override public int getMode() { return MODE_OPEN; }
          @Override public String[] getAcceptTypes() { return new String[] {"application/pdf"}; }
          @Override public boolean isCaptureEnabled() { return false; }
          @Override public CharSequence getTitle() { return null; }
          @Override public String getFilenameHint() { return null; }
          // The chooser parameters describe a single-file input accepting only PDF, with no
          // capture and no intent to run.
          @Override public Intent createIntent() { return null; }
        });
    // Only a callback given null sets the flag, so this passes when the screen answers the input
    // with an empty result instead of leaving it waiting.
    assertTrue("the page's file input got no answer", answered[0]);
  }

  /** The host the app and the stand-in server use (the app.server.host setting). */
  static final class StubServerHost {
    static String get() {
      return System.getProperty("app.server.host", "127.0.0.1");
    }
  }
}
