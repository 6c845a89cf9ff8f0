/*
 * Tests exams opened from the home page's live-homework tile: the list, answering a four-page
 * exam, handing it in, then either reopening the corrected result or opening the report web page.
 * handIn is the shared setup and leaves the exam activity showing its success dialog, so each test
 * taps a different button on that dialog. A separate test starts the question screen directly with
 * a paper id the file host lacks and checks that the screen stays open with an error toast.
 */
package com.callalio.hzhomework.students.view.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.HomeWorkListResult;
import com.callalio.hzhomework.students.view.common.WebRunningAty;
import com.callalio.hzhomework.students.view.homework.Hw;
import com.callalio.hzhomework.students.view.main.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Exams: the list from the home tile, answering and handing in, the report, the corrected result. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExamTest {

  /**
   * Each call starts a fresh home page, taps the tile, and starts the list from the intent that
   * tap fired.
   */
  static ExamListActivity openList() {
    HomePageActivity home = Flows.start(HomePageActivity.class, Hw.intent(HomePageActivity.class));
    Hw.tap(home.findViewById(R.id.live_homework_layout));
    return Flows.start(ExamListActivity.class, Hw.waitNext(home, ExamListActivity.class));
  }

  /**
   * Waits up to 10000 ms for the adapter to fill, then returns the first index whose homework name
   * equals name; a missing name fails the test with an AssertionError.
   */
  static int row(ListView lv, String name) {
    Flows.waitFor("exam rows", 10000, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      if (name.equals(((HomeWorkListResult.DataEntity) lv.getAdapter().getItem(i)).getHomeWorkName())) return i;
    }
    throw new AssertionError(name + " not listed");
  }

  /** Opens the open exam from the list, answers 1 A, 2 C, 3 -8 and hands it in: "提交成功！" shows. */
  static ExamQuesActivity handIn() {
    // Set before the exam opens, so the exam screen sees mounted external storage.
    org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    ExamListActivity list = openList();
    ListView lv = list.findViewById(R.id.lv_exam_list);
    Hw.tapRow(lv, row(lv, "期中数学模拟考试"));
    Intent start = Hw.waitNext(list, ExamQuesActivity.class);
    // This exam must pass homework id 11 to the question screen.
    assertEquals(11, start.getIntExtra(ExamQuesActivity.HOMEWORK_ID, 0));
    ExamQuesActivity exam = Flows.start(ExamQuesActivity.class, start);

    ViewPager vp = exam.findViewById(R.id.paperdetail_viewpager);
    // Four pages: the three questions followed by the answer sheet.
    Flows.waitFor("exam pages", 10000, () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 4);
    // Answers A on page 0, C on page 1 and -8 on page 2; by the later score, only the first and
    // third are right.
    Hw.tap(Hw.find(Hw.page(exam, vp, 0, 1101), "A"));
    Hw.tap(Hw.find(Hw.page(exam, vp, 1, 1102), "C"));
    ((EditText) Hw.page(exam, vp, 2, 1103).findViewById(R.id.et_student_answer)).setText("-8");
    // Jumps to the answer-sheet page without animation, then waits until the pager has built that
    // fragment's view.
    vp.setCurrentItem(3, false);
    Flows.waitFor("the answer sheet", 10000, () -> {
      for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
        if (f instanceof SubmitExamAnswerFragment && f.getView() != null) return true;
      }
      return false;
    });
    // Taps finish on each SubmitExamAnswerFragment that has a view.
    for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
      if (f instanceof SubmitExamAnswerFragment && f.getView() != null) Hw.tap(f.getView().findViewById(R.id.btn_finish));
    }
    Hw.waitText(exam, "提交答案");
    // Two confirm taps in a row: each takes the latest dialog, so the second lands on a dialog
    // opened by the first.
    Hw.tap(Hw.lastDialogView(exam, R.id.confirm_dialog_btn_sure));
    Hw.tap(Hw.lastDialogView(exam, R.id.confirm_dialog_btn_sure));
    Hw.waitText(exam, "提交成功！");
    return exam;
  }

  @Test
  public void examIsAnsweredHandedInAndCorrected() {
    Hw.loginAs(1001, "student01");
    ExamQuesActivity exam = handIn();
    // The continue button on the success dialog closes the exam screen.
    Hw.tap(Hw.lastDialogView(exam, R.id.btn_goon_exam));
    Flows.waitFor("the exam closes", 10000, exam::isFinishing);

    // Handed in: the list opens the corrected result, scored against the key (1 and 3 right).
    ExamListActivity again = openList();
    ListView lv2 = again.findViewById(R.id.lv_exam_list);
    Hw.tapRow(lv2, row(lv2, "期中数学模拟考试"));
    Intent result = Hw.waitNext(again, ExamCorrectDetailActivity.class);
    // 20.0 is the score for this exam with questions 1 and 3 right.
    Hw.waitText(Flows.start(ExamCorrectDetailActivity.class, result), "20.0分");
  }

  @Test
  public void examWhosePaperIsMissingShowsAnErrorInsteadOfClosing() {
    Hw.loginAs(1001, "student01");
    // The file host has no paper 9999, so it answers 404 and the reply has no body.
    Intent start = Hw.intent(ExamQuesActivity.class);
    // Paper 9999 is absent from the file host, while the homework id stays 11.
    start.putExtra(ExamQuesActivity.BASE_HOMEWORK_ID, 9999);
    start.putExtra(ExamQuesActivity.HOMEWORK_ID, 11);
    start.putExtra(ExamQuesActivity.HOMEWORK_NAME, "期中数学模拟考试");
    ExamQuesActivity exam = Flows.start(ExamQuesActivity.class, start);
    Flows.waitFor("the error toast", 10000, () -> "数据错误".equals(ShadowToast.getTextOfLatestToast()));
    // After the failure, the loading view must be gone and the activity must still be running.
    assertEquals(View.GONE, exam.findViewById(R.id.rl_loading).getVisibility());
    assertFalse(exam.isFinishing());
  }

  @Test
  public void handedInExamOpensItsReportPage() throws Exception {
    Hw.loginAs(1002, "student02");
    ExamQuesActivity exam = handIn();
    Hw.tap(Hw.lastDialogView(exam, R.id.btn_download_report));
    Intent report = Hw.waitNext(exam, WebRunningAty.class);
    // Built from BuildConfigUtil's server host, port 8012 and user id 1002 from the login.
    String url = "http://" + BuildConfigUtil.serverHost + ":8012/activity/examination/report?userid=1002";
    assertEquals(url, report.getStringExtra("URL"));
    // Opening the report also finishes the exam screen.
    assertTrue(exam.isFinishing());
    WebRunningAty page = Flows.start(WebRunningAty.class, report);
    String loaded = shadowOf((WebView) page.findViewById(R.id.ll_web_content)).getLastLoadedUrl();
    // The web view loads the URL with an extra a parameter appended, so only the prefix is
    // compared.
    assertTrue(loaded, loaded.startsWith(url + "&a="));
    // Opens the loaded URL for real and requires at least one byte back.
    try (java.io.InputStream in = new java.net.URL(loaded).openStream()) {
      assertTrue("the web host serves the report", in.read() >= 0);
    }
  }
}
