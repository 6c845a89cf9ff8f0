/*
 * Robolectric tests cover learning reports from the home page: ordering one, unpaid payment, a
 * free report for a VIP member, and the date and data checks the report dialog makes. openReports,
 * chooseMath and pickDay drive the screen, the report dialog and its calendar, with dates counted
 * back from the current month. StubServer's store is read for report statuses and orders, and user
 * 1003 is granted permission 2 first so it counts as VIP.
 */
package com.callalio.hzhomework.students.view.personalearn;

import com.callalio.hzhomework.students.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;

import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.dialog.ReportDialog;
import com.callalio.hzhomework.students.view.famouspaper.Pv;
import com.callalio.hzhomework.students.view.main.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The learning-report jobs from the home page against the stand-in server. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w480dp-h1600dp")
public class ReportJobsTest {

  @Test
  public void aReportPaidThroughTheCashierStaysLockedWhenUnpaid() {
    Pv.loginAs(1002, "student02");
    HomePageActivity home = Pv.home();
    IndividualReportActivity reports = openReports(home);
    orderMathReport(reports);
    // the order goes to the payment stand-in, which answers unpaid
    Intent answer = Pv.payAndReturn(reports);
    // The payment screen returns the result "fail" in the pay_result extra.
    assertEquals("fail", answer.getStringExtra("pay_result"));
    assertNotNull(Pv.text(Pv.shownDialog(), "订单未支付"));
    // The server holds exactly one report for user 1002, with status 1.
    assertEquals(Arrays.asList(1), StubServer.store().reportStatusesForTest(1002));
    assertTrue(StubServer.store().ordersForTest(1002).size() > 0);

    // back on the list the report is there, locked: tapping it opens no report
    reports = openReports(home);
    ListView list = reports.findViewById(R.id.report_list);
    // The list fills after its request returns, so it is polled until one row exists.
    Flows.waitFor("the report list", 10000, () -> list.getChildCount() == 1);
    Pv.clickRow(list, "数学学习报告");
    assertEquals("报告还未支付，支付后才能查看", ShadowToast.getTextOfLatestToast());
    // A locked report starts no activity.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  @Test
  public void aVipMemberGetsTheReportAndOpensIt() throws Exception {
    // Permission is granted before logging in, so the session starts as VIP.
    StubServer.store().grantPermissionForTest(1003, 2);
    Pv.loginAs(1003, "student03");
    HomePageActivity home = Pv.home();
    IndividualReportActivity reports = openReports(home);
    View dialog = chooseMath(reports);
    // student03 learnt Chinese too, but before the chosen days
    assertNull(Pv.text(dialog.findViewById(R.id.subject_grid_view), "语文"));
    // "免费领取" shows from the start; the free path is taken once the status reply sets reportDone
    ReportDialog shown = null;
    // Keeps the last ReportDialog among the fragments. It is then copied into a final local so the
    // lambda can read it.
    for (androidx.fragment.app.Fragment f : reports.getSupportFragmentManager().getFragments()) {
      if (f instanceof ReportDialog) shown = (ReportDialog) f;
    }
    ReportDialog reportDialog = shown;
    java.lang.reflect.Field done = ReportDialog.class.getDeclaredField("reportDone");
    done.setAccessible(true);
    // reportDone is private, so it is read reflectively. The free path is only taken once both it
    // and the label are present.
    Flows.waitFor("the free report", 10000, () -> {
      try {
        return done.getBoolean(reportDialog) && Pv.text(dialog, "免费领取") != null;
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    });
    Flows.tap(dialog.findViewById(R.id.one_price_tv));
    // Status 4 appears among the user's reports once the free report has been made.
    Flows.waitFor("the report made", 10000, () -> StubServer.store().reportStatusesForTest(1003).contains(4));
    ListView list = reports.findViewById(R.id.report_list);
    Flows.waitFor("the report in the list", 10000, () -> list.getChildCount() == 1);
    Pv.clickRow(list, "数学学习报告");
    StudyReportActivity report = Pv.follow(StudyReportActivity.class);
    // The report's WebView is the container's first child.
    WebView page = (WebView) ((ViewGroup) report.findViewById(R.id.container)).getChildAt(0);
    String url = shadowOf(page).getLastLoadedUrl();
    assertTrue(url, url.contains("/Student/IndividualityLearn/AppReportInfo?reportId="));
    // the server shows the report (a locked one would say it waits for payment)
    String html = Pv.fetch(url);
    assertTrue(html, html.contains("数学学习报告") && html.contains("掌握率"));
  }

  @Test
  public void daysWithoutLearningDataOfferNoSubjectAndMakeNoReport() {
    Pv.loginAs(1002, "student02");
    IndividualReportActivity reports = openReports(Pv.home());
    Flows.tap(reports.findViewById(R.id.btn_get_report));
    View dialog = Pv.dialogOf(reports, ReportDialog.class);
    // The 1st to the 20th, six months back, is a span with no seeded learning.
    pickDay(dialog, R.id.start_date_tv, 6, "1");
    pickDay(dialog, R.id.end_date_tv, 6, "20");
    // The subject grid is read only after its loading layout has gone.
    Flows.waitFor("the subjects' answer", 10000, () -> dialog.findViewById(R.id.subject_loading_layout).getVisibility() == View.GONE);
    assertEquals(0, ((GridView) dialog.findViewById(R.id.subject_grid_view)).getAdapter().getCount());
    Flows.tap(dialog.findViewById(R.id.one_price_tv));
    assertEquals("对不起，您所选择的时间段内，没有作业、考试、名校试卷练习数据，无法生成报告！", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aMissingEndDateOrAStartAfterTheEndIsNamedInTheToast() {
    StubServer.store().grantPermissionForTest(1003, 2);
    Pv.loginAs(1003, "student03");
    IndividualReportActivity reports = openReports(Pv.home());
    Flows.tap(reports.findViewById(R.id.btn_get_report));
    View dialog = Pv.dialogOf(reports, ReportDialog.class);
    // Only a start date is picked, so the end date is named as missing.
    pickDay(dialog, R.id.start_date_tv, 1, "20");
    Flows.tap(dialog.findViewById(R.id.one_price_tv));
    assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
    // The end, the 1st two months back, lies before the start, the 20th one month back.
    pickDay(dialog, R.id.end_date_tv, 2, "1");
    Flows.waitFor("the subjects' answer", 10000, () -> dialog.findViewById(R.id.subject_loading_layout).getVisibility() == View.GONE);
    Flows.tap(dialog.findViewById(R.id.one_price_tv));
    assertEquals("开始日期不能晚于结束日期，请重新选择！", ShadowToast.getTextOfLatestToast());
  }

  static IndividualReportActivity openReports(HomePageActivity home) {
    // Reports are reached through the home page's radio_layout, and the screen's first requests
    // get 300 ms to answer.
    Flows.tap(home.findViewById(R.id.radio_layout));
    IndividualReportActivity reports = Pv.follow(IndividualReportActivity.class);
    LaunchApp.settle(300);
    return reports;
  }

  /** Asks for a math report of the 1st to 20th of last month. */
  static void orderMathReport(IndividualReportActivity reports) {
    // one_price_tv places the order for the chosen span and subject.
    Flows.tap(chooseMath(reports).findViewById(R.id.one_price_tv));
  }

  /**
   * Opens the report dialog and picks the 1st of the month two before this one to the 20th of last
   * month (the seeded learning, 50 days ago, falls in it) and math.
   */
  static View chooseMath(IndividualReportActivity reports) {
    Flows.tap(reports.findViewById(R.id.btn_get_report));
    View dialog = Pv.dialogOf(reports, ReportDialog.class);
    // In month M this picks the 1st of M−2 to the 20th of M−1.
    pickDay(dialog, R.id.start_date_tv, 2, "1");
    pickDay(dialog, R.id.end_date_tv, 1, "20");
    ViewGroup subjects = dialog.findViewById(R.id.subject_grid_view);
    // Subjects are fetched for the span, so math is waited for before it is chosen.
    Flows.waitFor("the report's subjects", 10000, () -> Pv.text(subjects, "数学") != null);
    Pv.clickRow(subjects, "数学");
    return dialog;
  }

  /** Opens the date picker behind the view and picks the day of the month so many months before this one. */
  static void pickDay(View dialog, int dateView, int monthsBack, String day) {
    // Tapping the date view opens a calendar dialog; each tap on "‹" moves it back one month.
    Flows.tap(dialog.findViewById(dateView));
    LaunchApp.settle(200);
    View calendar = Pv.shownDialog().findViewById(R.id.calendar_view_dialog);
    for (int i = 0; i < monthsBack; i++) {
      Flows.tap(Pv.text(calendar, "‹"));
    }
    // The day cell is matched by exact text.
    Flows.tap(Pv.exactText(calendar, day));
    LaunchApp.settle(200);
  }
}
