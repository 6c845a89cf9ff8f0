/*
 * Covers the other pages off the paper home: search, sync-paper chapters, download behind the VIP
 * check, purchase history, channel filtering, collecting papers, and screen state after a
 * recreate. Like the jobs test, it drives screens through the Pv and Flows helpers and checks
 * against StubServer, with user 1002 left ungranted and user 1003 granted before login. The
 * helpers myPapers and openMathPaperPage each reopen the paper tile from the given home page, so
 * one home page can lead to several paper-home instances within a single test.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import com.callalio.hzhomework.students.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import stubserver.StubServer;

import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The other pages of the paper home: search, sync papers, my papers, purchases. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w480dp-h1600dp")
public class PaperPagesTest {

  @Test
  public void searchFindsAPaperAndOpensIt() {
    Pv.loginAs(1002, "student02");
    PaperHomeActivity home = Pv.openTile(Pv.home(), "名校试卷", PaperHomeActivity.class);
    Flows.tap(home.findViewById(R.id.iv_paper_home_search));
    PaperSearchActivity search = Pv.follow(PaperSearchActivity.class);
    ((EditText) search.findViewById(R.id.edit_input_search)).setText("期末");
    android.widget.ExpandableListView results = search.findViewById(R.id.ev_famous_paper_search);
    // the answer fills the list's groups; its rows are laid out at the next frame
    Flows.waitFor("the search results", 10000, () -> results.getExpandableListAdapter().getGroupCount() > 0);
    LaunchApp.settle(100);
    // The query 期末 must list the final-exam paper and nothing containing 期中.
    assertTrue(Pv.text(results, "八年级语文上册 期末试卷") != null);
    assertTrue(Pv.text(results, "期中") == null);
    Pv.clickRow(results, "八年级语文上册 期末试卷");
    PaperAnalysisActivity paper = Pv.followWhenStarted(PaperAnalysisActivity.class);
    // The opened page's title must match the chosen result.
    assertEquals("八年级语文上册 期末试卷", ((android.widget.TextView) paper.findViewById(R.id.tvPaperTitle)).getText().toString());
  }

  @Test
  public void aChapterOfTheSyncPapersLeadsToItsPaperAndList() {
    Pv.loginAs(1002, "student02");
    PaperHomeActivity home = Pv.openTile(Pv.home(), "同步试卷", PaperHomeActivity.class);
    View root = home.getWindow().getDecorView();
    Flows.waitFor("the chapters", 10000, () -> Pv.text(root, "第一章") != null);
    // The chapter row is the grandparent of its title, and its checkbox icon opens the paper page.
    ViewGroup chapter = (ViewGroup) Pv.text(root, "第一章").getParent().getParent();
    Flows.tap(chapter.findViewById(R.id.iv_catalog_cb));
    PaperAnalysisActivity paper = Pv.followWhenStarted(PaperAnalysisActivity.class);
    View sync = paper.findViewById(R.id.sync_button);
    // Opened from a chapter, the page must show its sync button, which leads to the chapter's
    // paper list.
    assertEquals(View.VISIBLE, sync.getVisibility());
    Flows.tap(sync);
    SyncPaperListActivity list = Pv.follow(SyncPaperListActivity.class);
    View listRoot = list.getWindow().getDecorView();
    Flows.waitFor("the chapter's papers", 10000, () -> Pv.text(listRoot, "八年级语文上册 期末试卷") != null);
  }

  @Test
  public void downloadingAPaperIsForVipMembers() {
    Pv.loginAs(1002, "student02");
    PaperAnalysisActivity paper = openMathPaperPage(Pv.home(), "三角形 单元测试");
    Flows.tap(paper.findViewById(R.id.download_button));
    // For ungranted user 1002, download shows a dialog whose buy button starts the SelfStudyPay
    // page.
    View ask = Pv.shownDialog();
    assertNotNull(Pv.text(ask, "开通会员后才能下载试卷"));
    Flows.tap(Pv.text(ask, "去购买"));
    Intent pay = Flows.next(paper);
    assertTrue(pay.getStringExtra("URL"), pay.getStringExtra("URL").contains("/h5/SelfStudyPay"));
  }

  @Test
  public void aVipMemberChoosesTheDownloadFormat() {
    StubServer.store().grantPermissionForTest(1003, 2);
    Pv.loginAs(1003, "student03");
    PaperAnalysisActivity paper = openMathPaperPage(Pv.home(), "三角形 单元测试");
    // Lets 300 ms of queued work run before download is tapped.
    LaunchApp.settle(300);
    Flows.tap(paper.findViewById(R.id.download_button));
    View format = Pv.dialogOf(paper, DownloadPaperFragment.class);
    // Chooses the split-answer format and confirms it in the DownloadPaperFragment dialog.
    Flows.tap(format.findViewById(R.id.iv_split_answer));
    Flows.tap(format.findViewById(R.id.btn_sure));
    LaunchApp.settle(300);
    // the paper is sent on through QQ or WeChat, neither of which is on this device
    assertNotNull(Pv.text(Pv.shownDialog(), "请先安装QQ或微信"));
  }

  @Test
  public void thePurchaseHistoryListsThePapersVipOpens() {
    StubServer.store().grantPermissionForTest(1003, 2);
    Pv.loginAs(1003, "student03");
    PaperHomeActivity home = Pv.openTile(Pv.home(), "名校试卷", PaperHomeActivity.class);
    home.findViewById(R.id.tv_paper_home_purchase).performClick();
    ViewGroup list = Pv.follow(PurchaseHistoryActivity.class).findViewById(R.id.rv_purchase_history_fs);
    // Both paid papers must be listed and the free unit test must not.
    Flows.waitFor("the bought papers", 10000, () -> Pv.text(list, "期中试卷") != null && Pv.text(list, "中考数学模拟试卷") != null);
    assertNull(Pv.text(list, "单元测试"));
  }

  @Test
  public void aChosenChannelFiltersTheMultiPapers() {
    Pv.loginAs(1002, "student02");
    PaperHomeActivity home = Pv.openTile(Pv.home(), "名校试卷", PaperHomeActivity.class);
    View root = home.getWindow().getDecorView();
    Flows.waitFor("the math tab", 10000, () -> Pv.text(root, "数学") != null);
    Flows.tap(Pv.text(root, "数学"));
    Flows.waitFor("all math papers", 10000, () -> Pv.text(root, "三角形 单元测试") != null);
    // a paid paper's row carries the member marker, a free one's doesn't
    Flows.assertReachable(((View) Pv.text(root, "上学期 期中试卷").getParent()).findViewById(R.id.tv_free));
    assertFalse(((View) Pv.text(root, "三角形 单元测试").getParent()).findViewById(R.id.tv_free).isShown());
    Flows.tap(home.findViewById(R.id.iv_paper_home_channel));
    // The channel page is started for a result, and its request is captured so the result can be
    // fed back by hand below.
    Intent order = org.robolectric.Shadows.shadowOf(home).peekNextStartedActivityForResult().intent;
    PaperChannelOrderActivity channels = Pv.follow(PaperChannelOrderActivity.class);
    ViewGroup mine = channels.findViewById(R.id.my_channelList);
    ViewGroup all = channels.findViewById(R.id.all_channelList);
    // This user's channel list starts empty.
    assertEquals(0, mine.getChildCount());
    Pv.clickRow(all, "期中试卷");
    LaunchApp.settle(200);
    // Clicking a channel under all moves it to mine: it shows there and no longer under all.
    assertNotNull(Pv.text(mine, "期中试卷"));
    assertTrue(Pv.text(all, "期中试卷") == null);
    Flows.tap(channels.findViewById(R.id.complete_button));
    // The shadow activity does not route results, so the channel page's result code and intent are
    // delivered to the home with the captured request.
    org.robolectric.Shadows.shadowOf(home).receiveResult(order,
        org.robolectric.Shadows.shadowOf(channels).getResultCode(), org.robolectric.Shadows.shadowOf(channels).getResultIntent());
    // the math page stays the shown one, with the mid-term papers alone
    androidx.viewpager.widget.ViewPager subjects = home.findViewById(R.id.vp_pager_list);
    // The shown page must still be titled 数学 and list the mid-term paper, with the unit test gone.
    Flows.waitFor("the mid-term math papers alone", 10000, () -> {
      View page = Pv.currentPage(subjects);
      return "数学".contentEquals(subjects.getAdapter().getPageTitle(subjects.getCurrentItem()))
          && Pv.text(page, "数学上学期 期中试卷") != null && Pv.text(page, "三角形 单元测试") == null;
    });
  }

  @Test
  public void aCollectedPaperIsListedUnderMyPapersUntilUncollected() {
    Pv.loginAs(1002, "student02");
    com.callalio.hzhomework.students.view.main.HomePageActivity start = Pv.home();
    PaperAnalysisActivity paper = openMathPaperPage(start, "三角形 单元测试");
    View star = paper.findViewById(R.id.collect_button);
    // Waits for the knowledge points, then 200 ms more, before tapping the star.
    Flows.waitFor("the paper's knowledge points", 10000, () -> ((ViewGroup) paper.findViewById(R.id.paperAnalysisList)).getChildCount() > 0);
    LaunchApp.settle(200);
    Flows.tap(star);
    // The button's tag flips between "collect" and "uncollect" and serves as the collected state.
    Flows.waitFor("the star on", 10000, () -> "collect".equals(star.getTag()));
    Pv.leave(paper);
    // listed under 我的试卷 → 已收藏, opened from there and uncollected on its page
    View collected = myPapers(start, "已收藏", true);
    Flows.waitFor("the collected paper", 10000, () -> Pv.text(collected, "三角形 单元测试") != null);
    Pv.clickRow(collected.findViewById(R.id.rv_my_paper_list), "三角形 单元测试");
    PaperAnalysisActivity again = Pv.followWhenStarted(PaperAnalysisActivity.class);
    View star2 = again.findViewById(R.id.collect_button);
    // Opened from the collection, the page starts with the star on.
    assertEquals("collect", star2.getTag());
    Flows.tap(star2);
    Flows.waitFor("the star off", 10000, () -> "uncollect".equals(star2.getTag()));
    Pv.leave(again);
    // The second visit skips the subject filter, and waits for the loading view to go before
    // checking the paper is gone.
    View none = myPapers(start, "已收藏", false);
    Flows.waitFor("the collection reloaded", 10000, () -> none.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
    assertNull(Pv.text(none, "三角形 单元测试"));
  }

  @Test
  public void aRecreatedPaperHomeAndPaperPageShowTheirContentOnce() {
    Pv.loginAs(1002, "student02");
    com.callalio.hzhomework.students.view.main.HomePageActivity start = Pv.home();
    // the paper home after a rotation: one set of three pages, one of them shown
    Pv.clickRow(start.findViewById(R.id.grid_module_recycler), "名校试卷");
    // Tapping the tile only queues an intent; the home is built through a controller so it can be
    // recreated.
    org.robolectric.android.controller.ActivityController<PaperHomeActivity> home =
        org.robolectric.Robolectric.buildActivity(PaperHomeActivity.class, Flows.next(start)).setup();
    LaunchApp.settle(300);
    // At least three fragments are required before the recreate and again after it.
    Flows.waitFor("the paper home's pages", 10000, () -> home.get().getSupportFragmentManager().getFragments().size() >= 3);
    home.recreate();
    LaunchApp.settle(300);
    Flows.waitFor("the recreated paper home's pages", 10000, () -> home.get().getSupportFragmentManager().getFragments().size() >= 3);
    int pages = 0;
    int shown = 0;
    for (androidx.fragment.app.Fragment f : home.get().getSupportFragmentManager().getFragments()) {
      // Counts only fragments in the content container, where three pages with exactly one shown
      // are required, so a duplicated set after the recreate fails.
      if (f.getId() == R.id.fl_paper_home_content) {
        pages++;
        if (!f.isHidden()) shown++;
      }
    }
    assertEquals(3, pages);
    assertEquals(1, shown);
    // Ends the controller's lifecycle before the second half begins.
    home.pause().stop().destroy();

    // the paper's page after a rotation: each knowledge point once, the shares adding up to 100%
    PaperAnalysisActivity first = openMathPaperPage(start, "三角形 单元测试");
    ViewGroup points = first.findViewById(R.id.paperAnalysisList);
    Flows.waitFor("the knowledge points", 10000, () -> points.getChildCount() > 0);
    LaunchApp.settle(200);
    // Row count before the recreate, compared with the count after it.
    int count = points.getChildCount();
    Pv.leave(first);
    // Copies the page's intent so the controller-built instance gets the same extras.
    Intent again = new Intent(first.getIntent());
    org.robolectric.android.controller.ActivityController<PaperAnalysisActivity> paper =
        org.robolectric.Robolectric.buildActivity(PaperAnalysisActivity.class, again).setup();
    LaunchApp.settle(300);
    paper.recreate();
    Flows.waitFor("the knowledge points again", 10000,
        () -> ((ViewGroup) paper.get().findViewById(R.id.paperAnalysisList)).getChildCount() > 0);
    LaunchApp.settle(500);
    ViewGroup rows = paper.get().findViewById(R.id.paperAnalysisList);
    assertEquals(count, rows.getChildCount());
    double sum = 0;
    for (int i = 0; i < rows.getChildCount(); i++) {
      // Strips "%" from each row's share and sums, within 0.1; for example 33.3 + 33.3 + 33.4
      // gives 100.
      sum += Double.parseDouble(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.percent_Text))
          .getText().toString().replace("%", ""));
    }
    assertEquals(100, sum, 0.1);
    paper.pause().stop().destroy();
  }

  /** The page of the tab of 我的试卷 on the paper home (数学 chosen first in the subject filter if asked). */
  static View myPapers(com.callalio.hzhomework.students.view.main.HomePageActivity start, String tab, boolean chooseMath) {
    PaperHomeActivity home = Pv.openTile(start, "名校试卷", PaperHomeActivity.class);
    Flows.tap(home.findViewById(R.id.tv_paper_tab_mine));
    if (chooseMath) {
      View mine = null;
      for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
        if (f instanceof MyPaperFragment) mine = f.getView();
      }
      Flows.tap(mine.findViewById(R.id.subject_tv));
      LaunchApp.settle(300);
      View subjects = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
      Pv.clickRow(subjects.findViewById(R.id.gv_junior), "数学");
    }
    // The tab strip's first child holds the tab views, and the one showing tab is clicked.
    Pv.clickRow((ViewGroup) ((ViewGroup) home.findViewById(R.id.user_paper_tablayout)).getChildAt(0), tab);
    androidx.viewpager.widget.ViewPager lists = home.findViewById(R.id.user_paper_viewpager);
    LaunchApp.settle(200);
    // After a 200 ms settle, returns the page the pager currently shows.
    return Pv.currentPage(lists);
  }

  /**
   * Follows openMathPaper's route as far as the paper's page, without the overlap check and
   * without starting the questions.
   */
  static PaperAnalysisActivity openMathPaperPage(com.callalio.hzhomework.students.view.main.HomePageActivity start, String title) {
    PaperHomeActivity home = Pv.openTile(start, "名校试卷", PaperHomeActivity.class);
    View root = home.getWindow().getDecorView();
    Flows.waitFor("the math tab", 10000, () -> Pv.text(root, "数学") != null);
    Flows.tap(Pv.text(root, "数学"));
    Flows.waitFor("the math papers", 10000, () -> Pv.text(root, title) != null);
    Pv.clickRow((ViewGroup) Pv.text(root, title).getParent().getParent(), title);
    return Pv.followWhenStarted(PaperAnalysisActivity.class);
  }
}
