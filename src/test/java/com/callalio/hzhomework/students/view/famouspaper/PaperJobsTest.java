/*
 * Exercises the famous-paper jobs reached from the home page's tile: a free paper answered,
 * submitted and scored; the VIP gate on a paid paper for a non-member and for a member;
 * self-marking the open-answer question; and redoing only the wrong questions. openMathPaper is
 * the common route from the tile through the math tab and the paper's analysis page into
 * PaperQuesActivity, and submitMathPaperWithOneAnswer builds on it to reach the finished sheet.
 * Answers and marks are checked both on screen and in StubServer's store, keyed by user, paper and
 * question id. The tall w480dp-h1600dp qualifier applies to the whole class.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import com.callalio.hzhomework.students.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.view.main.HomePageActivity;
import com.callalio.hzhomework.students.view.order.H5WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w480dp-h1600dp")
/** The famous-paper jobs from the home page's tiles against the stand-in server. */
public class PaperJobsTest {

  @Test
  public void doAFreePaperAndSubmitIt() {
    Pv.loginStudent01();
    HomePageActivity start = Pv.home();
    // Opens the free math paper; openMathPaper has already waited for its four questions.
    PaperQuesActivity ques = openMathPaper(start, "三角形 单元测试");
    ViewPager pager = ques.findViewById(R.id.paper_detail_viewpager);
    // The counter reading "n/4" is the sign that a choice was taken and the pager moved on.
    TextView pageNum = ques.findViewById(R.id.ques_pageNum_TV);
    // 1: single choice, right (B); the answer is kept on the server and the next question shows
    Flows.tap(Pv.exactText(Pv.currentPage(pager).findViewById(R.id.ll_ques_options_list), "B"));
    // A single-choice tap advances by itself, with no confirm step.
    Flows.waitFor("question 2", 10000, () -> "2/4".contentEquals(pageNum.getText()));
    // 2: single choice, wrong (A)
    Flows.tap(Pv.exactText(Pv.currentPage(pager).findViewById(R.id.ll_ques_options_list), "A"));
    Flows.waitFor("question 3", 10000, () -> "3/4".contentEquals(pageNum.getText()));
    // 3: multiple choice, all of the key (ABD), confirmed
    ViewGroup options = Pv.currentPage(pager).findViewById(R.id.ll_ques_options_list);
    // Multiple choice needs each key letter tapped and then 确定 before the pager moves.
    for (String letter : new String[] {"A", "B", "D"}) Flows.tap(Pv.exactText(options, letter));
    Flows.tap(Pv.text(Pv.currentPage(pager), "确定"));
    Flows.waitFor("question 4", 10000, () -> "4/4".contentEquals(pageNum.getText()));
    // The first answer must be stored under user 1001, paper 9001, question 900101.
    assertEquals("B", StubServer.store().paperAnswerForTest(1001, 9001, 900101));

    Flows.tap(ques.findViewById(R.id.answer_sheet_icon));
    AnswerSheetActivity sheet = Pv.follow(AnswerSheetActivity.class);
    // tvUpload starts the hand-in; the handscoreTipFragment dialog is looked up after a 200 ms
    // settle and must be confirmed.
    Flows.tap(sheet.findViewById(R.id.tvUpload));
    LaunchApp.settle(200);
    Flows.tap(Pv.dialog(sheet, "handscoreTipFragment").findViewById(R.id.attention_dialog_sure));
    // Waits up to 15000 ms for any activity start, and follow then takes it as the finished sheet.
    Flows.waitFor("the finished paper", 15000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    FinishedPaperSheetActivity finished = Pv.follow(FinishedPaperSheetActivity.class);

    // scored on the server: right, wrong, right, the answer question waits for self-marking
    assertEquals(6, StubServer.store().paperMarkForTest(1001, 9001, 900101));
    assertEquals(2, StubServer.store().paperMarkForTest(1001, 9001, 900102));
    assertEquals(6, StubServer.store().paperMarkForTest(1001, 9001, 900103));
    assertEquals(1, StubServer.store().paperMarkForTest(1001, 9001, 900104));
    ViewGroup grid = finished.findViewById(R.id.answersheet_gv);
    Flows.waitFor("the answer record", 10000, () -> grid.getChildCount() == 4);
    // The fourth cell is the open-answer question, shown as awaiting marking.
    assertNotNull(Pv.text(grid.getChildAt(3), "待批改"));
    String time = ((TextView) finished.findViewById(R.id.tv_done_time)).getText().toString();
    // The regex admits only 00:00 to 00:09, so answering must have taken under ten seconds.
    assertTrue(time, time.matches("答题用时:00:0\\d"));

    // video learning: the videos on the paper's knowledge points (triangles, not Pythagoras)
    Flows.tap(finished.findViewById(R.id.btn_video_learn));
    com.callalio.hzhomework.students.view.famousvideo.RecommendVideosActivity videos =
        Pv.follow(com.callalio.hzhomework.students.view.famousvideo.RecommendVideosActivity.class);
    // The screen uses data binding, so the binding is fetched from the root view, the first child
    // of the content frame.
    com.callalio.hzhomework.students.binding.HomeListBinding rows = androidx.databinding.DataBindingUtil.getBinding(
        ((ViewGroup) videos.findViewById(android.R.id.content)).getChildAt(0));
    Flows.waitFor("the paper's videos", 10000,
        () -> Pv.text(rows.listFirst, "全等三角形的判定") != null && rows.listFourth.getChildCount() == 2);
    assertNull(Pv.text(rows.listFourth, "三角形的外角"));
    assertNull(Pv.text(videos.getWindow().getDecorView(), "勾股定理"));
    assertNotNull(Pv.exactText(rows.layoutFirst, "相关视频"));
    assertNotNull(Pv.exactText(rows.layoutFourth, "推荐视频"));
    // Taps the row that holds the video title (the text's parent) and leaves the player it starts.
    Flows.tap((View) Pv.text(rows.listFourth, "三角形的内角和").getParent());
    Pv.leave(Pv.follow(com.callalio.hzhomework.students.view.famousvideo.PlayVideoActivity.class));

    // the submitted paper is listed under 我的试卷 → 已完成 once 数学 is chosen in the subject filter
    PaperHomeActivity home = Pv.openTile(start, "名校试卷", PaperHomeActivity.class);
    Flows.tap(home.findViewById(R.id.tv_paper_tab_mine));
    View mine = null;
    // Keeps the view of the last MyPaperFragment found; the tap below needs it to be attached.
    for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof MyPaperFragment) mine = f.getView();
    }
    Flows.tap(mine.findViewById(R.id.subject_tv));
    LaunchApp.settle(300);
    // The subject filter is a popup window, read from the shadow application's latest popup.
    View subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    Pv.clickRow(subjects.findViewById(R.id.gv_junior), "数学");
    Flows.waitFor("the finished papers", 10000, () -> {
      ViewPager lists = home.findViewById(R.id.user_paper_viewpager);
      // Waits until the first tab of the user's papers (index 0) lists the submitted paper.
      return lists.getCurrentItem() == 0 && Pv.text(Pv.currentPage(lists), "三角形 单元测试") != null;
    });
    // with the time the student handed it in
    assertNotNull(Pv.text(Pv.currentPage(home.findViewById(R.id.user_paper_viewpager)), "交卷时间：刚刚"));
  }

  @Test
  public void aNonVipStudentOnAPaidPaperIsSentToThePayPage() {
    Pv.loginAs(1002, "student02");
    // User 1002 gets no grant, so the paid paper's answer sheet is gated.
    PaperQuesActivity ques = openMathPaper(Pv.home(), "期中试卷");
    // the answer sheet is behind the VIP gate: a dialog that leads to the pay page instead
    Flows.tap(ques.findViewById(R.id.answer_sheet_icon));
    View dialog = Pv.shownDialog();
    assertNotNull(Pv.text(dialog, "开通会员后可继续答题"));
    // Nothing is started until the dialog's button is tapped.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    Flows.tap(Pv.text(dialog, "加入会员"));
    // getNextStartedActivity also takes the intent off the queue.
    Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(H5WebActivity.class.getName(), pay.getComponent().getClassName());
    assertTrue(pay.getStringExtra(H5WebActivity.URL), pay.getStringExtra(H5WebActivity.URL).contains("/h5/SelfStudyPay"));
    // the questions stay behind it: nothing was answered or submitted
    assertEquals(0, StubServer.store().paperMarkForTest(1002, 9002, 900201));
  }

  @Test
  public void aVipMemberDoesAPaidPaper() {
    // With the grant for 1003 set before login, reaching AnswerSheetActivity from the same tap is
    // the whole check.
    StubServer.store().grantPermissionForTest(1003, 2);
    Pv.loginAs(1003, "student03");
    PaperQuesActivity ques = openMathPaper(Pv.home(), "期中试卷");
    Flows.tap(ques.findViewById(R.id.answer_sheet_icon));
    Pv.follow(AnswerSheetActivity.class);
  }

  @Test
  public void theStudentMarksTheAnswerQuestionOnTheFinishedSheet() {
    Pv.loginAs(1004, "student04");
    // Each of these tests logs in as its own user and passes that id on, so the store lookups
    // match the login.
    FinishedPaperSheetActivity finished = submitMathPaperWithOneAnswer(Pv.home(), 1004);
    ViewGroup grid = finished.findViewById(R.id.answersheet_gv);
    Flows.waitFor("the answer record", 10000, () -> grid.getChildCount() == 4);
    // Opens the fourth, open-answer question from the record grid.
    Flows.tap(grid.getChildAt(3).findViewById(R.id.rl_answer_sheet_record_details_item));
    PaperQuesActivity ques = Pv.follow(PaperQuesActivity.class);
    ViewGroup marks = ques.findViewById(R.id.correctRecyclerView);
    Flows.waitFor("the marking options", 10000, () -> Pv.text(marks, "完全正确") != null);
    // Taps the row holding 完全正确; the store must then record 6 for question 900104.
    Flows.tap((View) Pv.text(marks, "完全正确").getParent());
    Flows.waitFor("the mark kept", 10000, () -> StubServer.store().paperMarkForTest(1004, 9001, 900104) == 6);
  }

  @Test
  public void redoingTheWrongQuestionsReopensJustThose() {
    Pv.loginAs(1005, "student05");
    FinishedPaperSheetActivity finished = submitMathPaperWithOneAnswer(Pv.home(), 1005);
    ViewGroup grid = finished.findViewById(R.id.answersheet_gv);
    Flows.waitFor("the answer record", 10000, () -> grid.getChildCount() == 4);
    Flows.tap(finished.findViewById(R.id.btn_error_question_again));
    PaperQuesActivity redo = Pv.follow(PaperQuesActivity.class);
    TextView pageNum = redo.findViewById(R.id.ques_pageNum_TV);
    // questions 2 and 3 were left wrong; 1 was right and 4 still waits for self-marking
    Flows.waitFor("the wrong questions", 10000, () -> "1/2".contentEquals(pageNum.getText()));
    // quesList is static on PaperQuesActivity; after the redo it must hold exactly 900102 then
    // 900103.
    assertEquals(900102, PaperQuesActivity.quesList.get(0).getId());
    assertEquals(900103, PaperQuesActivity.quesList.get(1).getId());
  }

  /** The logged-in user answers the first question of the free math paper and submits it: its finished sheet. */
  static FinishedPaperSheetActivity submitMathPaperWithOneAnswer(HomePageActivity start, int userId) {
    PaperQuesActivity ques = openMathPaper(start, "三角形 单元测试");
    ViewPager pager = ques.findViewById(R.id.paper_detail_viewpager);
    // Waits until the store holds B, so the submit below includes the answer.
    Flows.tap(Pv.exactText(Pv.currentPage(pager).findViewById(R.id.ll_ques_options_list), "B"));
    Flows.waitFor("the answer kept", 10000, () -> "B".equals(StubServer.store().paperAnswerForTest(userId, 9001, 900101)));
    Flows.tap(ques.findViewById(R.id.answer_sheet_icon));
    AnswerSheetActivity sheet = Pv.follow(AnswerSheetActivity.class);
    Flows.tap(sheet.findViewById(R.id.tvUpload));
    LaunchApp.settle(200);
    Flows.tap(Pv.dialog(sheet, "handscoreTipFragment").findViewById(R.id.attention_dialog_sure));
    // After the confirm tap, waits for the finished sheet to be started and follows it.
    return Pv.followWhenStarted(FinishedPaperSheetActivity.class);
  }

  /** From the paper tile: the math tab of the multi papers, the paper's page, its questions. */
  static PaperQuesActivity openMathPaper(HomePageActivity start, String title) {
    PaperHomeActivity home = Pv.openTile(start, "名校试卷", PaperHomeActivity.class);
    View root = home.getWindow().getDecorView();
    // The subject tabs load asynchronously, so the tab text is waited for before it is tapped.
    Flows.waitFor("the math tab", 10000, () -> Pv.text(root, "数学") != null);
    Flows.tap(Pv.text(root, "数学"));
    Flows.waitFor("the math papers", 10000, () -> Pv.text(root, title) != null);
    // The row is the grandparent of the title text, and the click is made on it.
    Pv.clickRow((ViewGroup) Pv.text(root, title).getParent().getParent(), title);
    Flows.waitFor("the paper page", 10000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    PaperAnalysisActivity analysis = Pv.follow(PaperAnalysisActivity.class);
    // 开始做题 lies clear of the paper's knowledge points, not on top of them
    android.graphics.Rect button = new android.graphics.Rect(), points = new android.graphics.Rect();
    analysis.findViewById(R.id.tips_Text).getGlobalVisibleRect(button);
    analysis.findViewById(R.id.paperAnalysisList).getGlobalVisibleRect(points);
    // The start button's on-screen rectangle must not overlap the knowledge-point list's
    // rectangle.
    assertFalse(android.graphics.Rect.intersects(button, points));
    Flows.tap(analysis.findViewById(R.id.tips_Text));
    PaperQuesActivity ques = Pv.follow(PaperQuesActivity.class);
    // Ready once the static quesList holds four questions and the pager has an adapter, so a paper
    // of any other length would run out the timeout.
    Flows.waitFor("the questions", 10000, () -> PaperQuesActivity.quesList.size() == 4
        && ((ViewPager) ques.findViewById(R.id.paper_detail_viewpager)).getAdapter() != null);
    return ques;
  }
}
