/*
 * Checks the result side of handed-in homework against the stub server, with a paused looper so
 * posted work only runs while a test waits. resultFromList opens a result page from the home
 * page's homework list, tapCell opens a question from its answer sheet, and page finds the
 * fragment page that shows one question. The tests check the score and teacher's remark, marking a
 * question as wrong or difficult and that the server keeps the mark, a self-paced homework's
 * answers, paper and review document, and that screens left while their first requests were in
 * flight still fill in once the user returns. leftWhileLoading reproduces that last case by
 * holding the Volley queue.
 */
package com.callalio.hzhomework.students.view.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.view.exam.ExamCorrectDetailActivity;
import com.callalio.hzhomework.students.view.main.MainFragActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Results of handed-in homework: the corrected sheet, each question's page, wrong / difficult marks, self-paced results. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResultsTest {

  /** The result page of a listed homework of the subject, opened from the homework list. */
  static ExamCorrectDetailActivity resultFromList(String subject, String name) {
    MainFragActivity main = Hw.openFromHome(R.id.division_homework_layout);
    Hw.chooseSubject(main, subject);
    // Waits until the homework's name appears anywhere on the screen; the list is read only after
    // that.
    Flows.waitFor(name + " listed", 10000, () -> Hw.findAnywhere(main, name) != null);
    ListView lv = Hw.list(main);
    Hw.tapRow(lv, Hw.row(lv, name));
    return Flows.start(ExamCorrectDetailActivity.class, Hw.waitNext(main, ExamCorrectDetailActivity.class));
  }

  /** Taps the cell of question number n on the result page's answer sheet. */
  static void tapCell(ExamCorrectDetailActivity a, int n) {
    GridView gv = a.findViewById(R.id.answersheet_gv);
    // GridView creates children only for cells it has laid out, so the search below sees only
    // those and a cell outside them ends in the AssertionError.
    Flows.waitFor("answer sheet cells", 10000, () -> gv.getAdapter() != null && gv.getChildCount() > 0);
    for (int i = 0; i < gv.getChildCount(); i++) {
      TextView num = gv.getChildAt(i).findViewById(R.id.tv_ques_number);
      // contentEquals compares with the TextView's CharSequence, so styled text matches as well as
      // a plain String.
      if (String.valueOf(n).contentEquals(num.getText())) {
        Hw.tap(gv.getChildAt(i).findViewById(R.id.rl_record_details_item));
        return;
      }
    }
    throw new AssertionError("no cell " + n);
  }

  /** The shown page of the question id on QuesParseAndLookFragAty. */
  static View page(QuesParseAndLookFragAty a, int quesId) {
    View[] found = new View[1];
    Flows.waitFor("page of question " + quesId, 10000, () -> {
      for (Fragment f : a.getSupportFragmentManager().getFragments()) {
        // Several pages may exist at once; a page matches if any argument value, under any key, is
        // a QuesDetail with this id, and only pages whose view has been created count.
        if (f instanceof QuesParseAndLookFragment && f.getView() != null && f.getArguments() != null) {
          for (String k : f.getArguments().keySet()) {
            Object o = f.getArguments().get(k);
            if (o instanceof QuesDetail && ((QuesDetail) o).getId() == quesId) found[0] = f.getView();
          }
        }
      }
      return found[0] != null;
    });
    return found[0];
  }

  /** Starts the screen and leaves it (stopped) before its first requests can come back, then returns to it. */
  static <T extends android.app.Activity> T leftWhileLoading(Class<T> cls, Intent open) {
    RequestQueue queue = XyApplication.getInstance().getRequestQueue();
    // Stopping the queue keeps the requests the screen makes in setup from being dispatched while
    // it is in front.
    queue.stop();
    ActivityController<T> screen = Robolectric.buildActivity(cls, open).setup();
    // The screen is paused and stopped first; only then is the queue started again, so its
    // responses can only arrive for a stopped screen.
    screen.pause().stop();
    queue.start();
    // restart, start, resume is the lifecycle order for coming back to a stopped activity.
    return screen.restart().start().resume().get();
  }

  @Test
  public void correctedHomeworkShowsScoreAndMarksQuestions() {
    StubServer.store().grantPermissionForTest(1001, 1);
    Hw.loginAs(1001, "student01");
    ExamCorrectDetailActivity result = resultFromList("数学", "勾股定理小测");
    // Seeded answers: 301 right (10), 302 wrong, 303 right (20); the teacher's remark.
    Hw.waitText(result, "30.0分");
    Hw.waitText(result, "老师留言：解答题步骤完整，第 2 题注意验证三边关系。");

    tapCell(result, 1);
    Intent look = Hw.waitNext(result, QuesParseAndLookFragAty.class);
    // Cell 1 opens the page at zero-based position 0; from_which 2 is the value the result page
    // sends.
    assertEquals(2, look.getIntExtra("from_which", 0));
    assertEquals(0, look.getIntExtra("position", -1));
    QuesParseAndLookFragAty ques = Flows.start(QuesParseAndLookFragAty.class, look);
    View p = page(ques, 301);
    View addError = p.findViewById(R.id.btn_add_error);
    assertEquals(View.VISIBLE, addError.getVisibility());
    Hw.tap(addError);
    Flows.waitFor("added to the wrong book", 10000, () -> "已加入错题本".equals(ShadowToast.getTextOfLatestToast()));
    // The add-to-wrong-book button disappears after its success toast, so it cannot be tapped
    // twice for the same question.
    assertEquals(View.GONE, addError.getVisibility());
    Hw.tap(p.findViewById(R.id.btn_add_diff));
    Flows.waitFor("marked difficult", 10000, () -> "已标记为难题".equals(ShadowToast.getTextOfLatestToast()));

    // The server keeps both: opened again, the question is in the wrong book already.
    QuesParseAndLookFragAty again = Flows.start(QuesParseAndLookFragAty.class, look);
    assertEquals(View.GONE, page(again, 301).findViewById(R.id.btn_add_error).getVisibility());
  }

  @Test
  public void resultLoadsWhenTheUserComesBackAfterLeavingWhileItLoaded() {
    StubServer.store().grantPermissionForTest(1001, 1);
    Hw.loginAs(1001, "student01");
    MainFragActivity main = Hw.openFromHome(R.id.division_homework_layout);
    Hw.chooseSubject(main, "数学");
    Flows.waitFor("勾股定理小测 listed", 10000, () -> Hw.findAnywhere(main, "勾股定理小测") != null);
    ListView lv = Hw.list(main);
    Hw.tapRow(lv, Hw.row(lv, "勾股定理小测"));
    Intent open = Hw.waitNext(main, ExamCorrectDetailActivity.class);

    // The queue is held so the result can't come back before the user leaves the screen.
    RequestQueue queue = XyApplication.getInstance().getRequestQueue();
    // This test inlines what leftWhileLoading does, and then also checks that the loading layout
    // has gone.
    queue.stop();
    ActivityController<ExamCorrectDetailActivity> screen = Robolectric.buildActivity(ExamCorrectDetailActivity.class, open).setup();
    screen.pause().stop();
    queue.start();
    screen.restart().start().resume();
    Hw.waitText(screen.get(), "30.0分");
    assertEquals(View.GONE, screen.get().findViewById(R.id.ll_loadinghomework).getVisibility());
  }

  @Test
  public void selfPacedHomeworkResultShowsEachAnswerWithThePaperAndReview() {
    StubServer.store().grantPermissionForTest(1001, 1);
    Hw.loginAs(1001, "student01");
    // Opening, answering and handing in use helpers from PhotoAnswerTest and HomeworkRulesTest, so
    // the result exists only after this test's own hand-in.
    SelfHWSubmitActivity self = PhotoAnswerTest.openSelfPaced();
    Hw.tap(Hw.waitText(self, "B"));
    HomeworkRulesTest.handIn(self);
    Hw.waitText(self, "提交成功！");

    // Listed as handed in: the result page; question 1 shows key and answer under the paper's document.
    ExamCorrectDetailActivity result = resultFromList("英语", PhotoAnswerTest.SELF);
    Hw.waitText(result, "10.0分");
    tapCell(result, 1);
    SelfQuesBodyParseActivity ques = Flows.start(SelfQuesBodyParseActivity.class, Hw.waitNext(result, SelfQuesBodyParseActivity.class));
    ViewPager answers = ques.findViewById(R.id.vp_stu_answer);
    // Two answer pages are expected for this homework.
    Flows.waitFor("answer pages", 10000, () -> answers.getAdapter() != null && answers.getAdapter().getCount() == 2);
    // R.string.stu_answer is filled with the key and the student's answer, both "B" here.
    Hw.waitText(ques, ques.getString(R.string.stu_answer, "B", "B"));
    WebView paper = (WebView) ((ViewGroup) ques.findViewById(R.id.ll_ques_bodyparse_id)).getChildAt(0);
    // The paper is loaded into the WebView as the file's address behind
    // ServerUrls.pdfViewerPrefix.
    assertEquals(ServerUrls.pdfViewerPrefix + Hw.file("/doc/hw4-content.pdf"), shadowOf(paper).getLastLoadedUrl());
    Hw.tap(ques.findViewById(R.id.review_btn_view_doc));
    // The review button hands ViewDocActivity the plain file address, with no viewer prefix.
    assertEquals(Hw.file("/doc/hw4-review.pdf"), Hw.waitNext(ques, ViewDocActivity.class).getStringExtra("URL"));
  }

  @Test
  public void questionPagesLoadWhenTheUserComesBackAfterLeavingWhileTheyLoaded() {
    Hw.loginAs(1001, "student01");
    // The intents are built by hand with the extras a result page would send, so these screens are
    // tested without going through the list.
    Intent look = Hw.intent(QuesParseAndLookFragAty.class);
    look.putExtra("from_which", 2);
    look.putExtra("homeworkid", 3);
    look.putExtra("studentid", "1001");
    look.putExtra("CLASS_ID", 101);
    // page waits for the question's page to exist, which is the whole check for this screen.
    page(leftWhileLoading(QuesParseAndLookFragAty.class, look), 301);

    Intent self = Hw.intent(SelfQuesBodyParseActivity.class);
    self.putExtra(SelfQuesBodyParseActivity.HOMEWORK_ID, 4);
    self.putExtra(SelfQuesBodyParseActivity.CLASS_ID, 101);
    ViewPager answers = leftWhileLoading(SelfQuesBodyParseActivity.class, self).findViewById(R.id.vp_stu_answer);
    Flows.waitFor("answer pages", 10000, () -> answers.getAdapter() != null && answers.getAdapter().getCount() == 2);
  }
}
