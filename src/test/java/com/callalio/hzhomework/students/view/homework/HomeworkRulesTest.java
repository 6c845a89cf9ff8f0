/*
 * Checks the cases where handing homework in is refused. A row whose homework has not started or
 * has closed only shows a toast and starts nothing. A second hand-in of the same homework is
 * refused and the first answer stands. A screen opened before the deadline is refused when it
 * hands in after it. The static helpers tapListed, toast and handIn are package-wide, and
 * PhotoAnswerTest builds on tapListed to reach the self-paced screen.
 */
package com.callalio.hzhomework.students.view.homework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.view.main.MainFragActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The rules handing in rests on: which homework opens what, and when the server refuses a hand-in. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeworkRulesTest {

  static void toast(String text) {
    // Polls for up to 10 seconds until the newest toast equals the text; only the latest toast is
    // compared, so an earlier toast with the same text would also pass.
    Flows.waitFor("the toast \"" + text + "\"", 10000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  /** Taps the listed homework of the subject and returns the list screen. */
  static MainFragActivity tapListed(String subject, String name) {
    MainFragActivity main = Hw.openFromHome(R.id.division_homework_layout);
    Hw.chooseSubject(main, subject);
    // Rows reload after the subject changes, so the wait on the name keeps the test from reading
    // the previous subject's rows.
    Flows.waitFor(name + " listed", 10000, () -> Hw.findAnywhere(main, name) != null);
    ListView lv = Hw.list(main);
    Hw.tapRow(lv, Hw.row(lv, name));
    return main;
  }

  @Test
  public void homeworkNotStartedOrClosedOpensNothing() {
    StubServer.store().grantPermissionForTest(1001, 1);
    Hw.loginAs(1001, "student01");
    MainFragActivity notStarted = tapListed("物理", "光的反射（预习）");
    toast(notStarted.getString(R.string.homework_not_start));
    // A null next start shows the tap opened no screen at all.
    assertNull(Flows.next(notStarted));
    MainFragActivity closed = tapListed("化学", "元素符号默写");
    toast(closed.getString(R.string.homework_closed));
    assertNull(Flows.next(closed));
  }

  static void handIn(SelfHWSubmitActivity self) {
    Hw.tap(self.findViewById(R.id.btn_hand));
    // The hand button only opens a confirmation dialog fragment; its sure button is what sends the
    // hand-in.
    Hw.tap(Hw.lastDialogView(self, R.id.attention_dialog_sure));
  }

  @Test
  public void secondHandInAndHandInAfterTheDeadlineAreRefused() {
    StubServer.store().grantPermissionForTest(1001, 1);
    Hw.loginAs(1001, "student01");
    // The same homework open on two screens: the first hands in, the second is refused.
    SelfHWSubmitActivity first = PhotoAnswerTest.openSelfPaced();
    SelfHWSubmitActivity second = PhotoAnswerTest.openSelfPaced();
    Hw.tap(Hw.find(first.getWindow().getDecorView(), "A"));
    handIn(first);
    Hw.waitText(first, "提交成功！");
    Hw.tap(Hw.find(second.getWindow().getDecorView(), "B"));
    handIn(second);
    toast("作业已提交，请勿重复提交");
    // The refusal leaves the screen open instead of finishing it.
    assertFalse(second.isFinishing());
    // The first answer (A, wrong) stands.
    Hw.waitText(MaterialsTest.finishedSheet(4), "总分：0.0分");

    // A screen opened before the deadline hands in after it.
    DoHomeworkTranslateActivity translate = Flows.start(DoHomeworkTranslateActivity.class,
        DoHomeworkTest.toDo(DoHomeworkTranslateActivity.class, 6, "元素符号默写"));
    Hw.tap(translate.findViewById(R.id.btn_skip_to_submit));
    QuesParseFragAty ques = Flows.start(QuesParseFragAty.class, Hw.waitNext(translate, QuesParseFragAty.class));
    View sure = Hw.dialogView(ques.getSupportFragmentManager(), R.id.btn_correct_sure);
    // The correction hint dialog does not always show, so it is dismissed only when present.
    if (sure != null) Hw.tap(sure);
    ViewPager vp = ques.findViewById(R.id.paper_detail_viewpager);
    Flows.waitFor("question pages", 10000, () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
    ((EditText) Hw.page(ques, vp, 0, 601).findViewById(R.id.et_student_answer)).setText("O");
    vp.setCurrentItem(1, false);
    // A one-element array lets the lambda pass the found button out, because a captured local must
    // be effectively final.
    View[] submit = new View[1];
    Flows.waitFor("the answer sheet", 10000, () -> {
      for (Fragment f : ques.getSupportFragmentManager().getFragments()) {
        if (f instanceof AnswerSheetFragment && f.getView() != null) submit[0] = f.getView().findViewById(R.id.btn_submit_answer);
      }
      return submit[0] != null;
    });
    Hw.tap(submit[0]);
    Hw.tap(Hw.lastDialogView(ques, R.id.attention_dialog_sure));
    // Homework 6 is past its deadline on the server, so a hand-in from the screen opened earlier
    // gets this toast.
    toast("作业已截止，不能再提交");
    assertFalse(ques.isFinishing());
  }
}
