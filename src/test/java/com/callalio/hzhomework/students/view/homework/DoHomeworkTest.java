/*
 * Runs two ways of doing homework from start to finish against StubServer: ticking options on the
 * answer card, and filling in question pages. Each test then hands the homework in, reopens the
 * homework list, and checks the score on the result page. Both tests first grant permission 1 to
 * user 1001 in StubServer's store, then log in. Screens the app asks for are started by the test
 * with Flows.start, using the intent the app built.
 */
package com.callalio.hzhomework.students.view.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.view.exam.ExamCorrectDetailActivity;
import com.callalio.hzhomework.students.view.main.MainFragActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/** Doing homework: answer card (FastInputActivity) or question pages (QuesParseFragAty), then hand in. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DoHomeworkTest {

  /** The intent the homework list builds for a homework to do (EnterAnswerFragment.skipToQuesActivity). */
  static Intent toDo(Class<?> cls, int homeworkId, String name) {
    // Carries the homework id and name and class 101. The answer-card test later checks that
    // HOMEWORK_ID is passed on to the next screen's intent.
    Intent i = Hw.intent(cls);
    i.putExtra("HOMEWORK_ID", homeworkId);
    i.putExtra("HOMEWORK_NAME", name);
    i.putExtra("CLASS_ID", 101);
    return i;
  }

  /** Taps an option button of the answer card's row for question number n. */
  static void choose(RecyclerView rv, int n, int optionId) {
    // A row exists only once the RecyclerView has bound and laid it out, so the test waits until
    // rowOf finds question n.
    Flows.waitFor("answer card row " + n, 10000, () -> rowOf(rv, n) != null);
    Hw.tap(rowOf(rv, n).findViewById(optionId));
  }

  static View rowOf(RecyclerView rv, int n) {
    for (int i = 0; i < rv.getChildCount(); i++) {
      TextView num = rv.getChildAt(i).findViewById(R.id.tv_num);
      // Rows are matched by the exact number text, so 1 does not match 10. Only rows currently on
      // screen are searched, and null is returned otherwise.
      if (num != null && String.valueOf(n).contentEquals(num.getText())) return rv.getChildAt(i);
    }
    return null;
  }

  @Test
  public void answerCardIsHandedInScoredAndListsAsDone() {
    StubServer.store().grantPermissionForTest(1001, 1);
    Hw.loginAs(1001, "student01");
    DoHomeworkTranslateActivity translate = Flows.start(DoHomeworkTranslateActivity.class, toDo(DoHomeworkTranslateActivity.class, 1, "一次函数练习"));
    Hw.tap(translate.findViewById(R.id.btn_fast_input));
    Intent card = Hw.waitNext(translate, FastInputActivity.class);
    assertEquals(1, card.getIntExtra("HOMEWORK_ID", 0));
    FastInputActivity fast = Flows.start(FastInputActivity.class, card);
    // A first fragment, if present, is expected to hold a confirm button, and it is tapped only
    // when found.
    View sure = fast.getSupportFragmentManager().getFragments().isEmpty() ? null
        : fast.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_correct_sure);
    if (sure != null) Hw.tap(sure);

    Flows.waitFor("the answer card", 10000, () -> fast.findViewById(R.id.rv_sectionlist_sectionlist) != null);
    RecyclerView rv = fast.findViewById(R.id.rv_sectionlist_sectionlist);
    choose(rv, 1, R.id.btn_num_c);
    choose(rv, 2, R.id.btn_num_b);
    // Question 3 gets three taps, A, B and D, so it takes several answers. Question 4 is left
    // blank.
    choose(rv, 3, R.id.btn_num_a);
    choose(rv, 3, R.id.btn_num_b);
    choose(rv, 3, R.id.btn_num_d);
    choose(rv, 5, R.id.btn_num_a);

    Hw.tap(fast.findViewById(R.id.btn_answersheet_hand));
    // Confirms the hand-in in the attention dialog.
    Hw.tap(Hw.lastDialogView(fast, R.id.attention_dialog_sure));
    Hw.waitText(fast, "提交成功！");
    Hw.tap(Hw.findAnywhere(fast, "取消"));
    // Tapping 取消 after the success message has to close the answer card.
    assertTrue(fast.isFinishing());

    // Now done: the list opens its result page.
    MainFragActivity main = Hw.openFromHome(R.id.division_homework_layout);
    Hw.chooseSubject(main, "数学");
    // Waiting for another math homework confirms that the list has loaded before the row is looked
    // up.
    Flows.waitFor("math homework", 10000, () -> Hw.findAnywhere(main, "勾股定理小测") != null);
    ListView lv = Hw.list(main);
    Hw.tapRow(lv, Hw.row(lv, "一次函数练习"));
    Intent result = Hw.waitNext(main, ExamCorrectDetailActivity.class);
    assertEquals(1, result.getIntExtra("HOMEWORK_ID", 0));
    // Scored against the key: 1 (C), 3 (ABD) and 5 (A) right at 5 points each, 2 wrong.
    Hw.waitText(Flows.start(ExamCorrectDetailActivity.class, result), "15.0分");
  }

  @Test
  public void questionPagesAreHandedInScoredAndListAsDone() {
    StubServer.store().grantPermissionForTest(1001, 1);
    Hw.loginAs(1001, "student01");
    MainFragActivity main = Hw.openFromHome(R.id.division_homework_layout);
    Hw.chooseSubject(main, "语文");
    Flows.waitFor("chinese homework", 10000, () -> Hw.findAnywhere(main, "古诗词默写") != null);
    ListView lv = Hw.list(main);
    Hw.tapRow(lv, Hw.row(lv, "古诗词默写"));
    DoHomeworkTranslateActivity translate = Flows.start(DoHomeworkTranslateActivity.class, Hw.waitNext(main, DoHomeworkTranslateActivity.class));
    Hw.tap(translate.findViewById(R.id.btn_skip_to_submit));
    QuesParseFragAty ques = Flows.start(QuesParseFragAty.class, Hw.waitNext(translate, QuesParseFragAty.class));
    // A confirm button may show in a dialog fragment, and it is tapped only when found.
    View sure = Hw.dialogView(ques.getSupportFragmentManager(), R.id.btn_correct_sure);
    if (sure != null) Hw.tap(sure);

    androidx.viewpager.widget.ViewPager vp = ques.findViewById(R.id.paper_detail_viewpager);
    // Four pages: the three questions, 201 to 203, and then the answer sheet.
    Flows.waitFor("question pages", 10000, () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 4);
    ((android.widget.EditText) Hw.page(ques, vp, 0, 201).findViewById(R.id.et_student_answer)).setText("天涯若比邻");
    ((android.widget.EditText) Hw.page(ques, vp, 1, 202).findViewById(R.id.et_student_answer)).setText("春风不度");
    Hw.tap(Hw.find(Hw.page(ques, vp, 2, 203), "B"));
    // Choosing B on the last question is expected to move the pager on to the answer sheet by
    // itself.
    Flows.waitFor("the answer sheet page", 10000, () -> vp.getCurrentItem() == 3);
    View submit = null;
    // Finds the answer sheet's submit button among the activity's fragments. If no such fragment
    // has a view, submit stays null.
    for (androidx.fragment.app.Fragment f : ques.getSupportFragmentManager().getFragments()) {
      if (f instanceof AnswerSheetFragment && f.getView() != null) submit = f.getView().findViewById(R.id.btn_submit_answer);
    }
    Hw.tap(submit);
    Hw.waitText(ques, "题目已全部作答，确定提交吗？");
    Hw.tap(Hw.lastDialogView(ques, R.id.attention_dialog_sure));
    Hw.waitText(ques, "提交成功！");
    Hw.tap(Hw.findAnywhere(ques, "取消"));
    Flows.waitFor("the question pages close", 10000, ques::isFinishing);

    // Finishing the old list means openFromHome starts a fresh one, which reloads the homework
    // states.
    main.finish();
    MainFragActivity again = Hw.openFromHome(R.id.division_homework_layout);
    Hw.chooseSubject(again, "语文");
    Flows.waitFor("chinese homework", 10000, () -> Hw.findAnywhere(again, "古诗词默写") != null);
    // The homework must now show as done before its row is opened.
    Hw.waitText(again, "已完成");
    ListView list = Hw.list(again);
    Hw.tapRow(list, Hw.row(list, "古诗词默写"));
    // Scored against the key: 201 and 203 right (10 each), 202 wrong.
    Hw.waitText(Flows.start(ExamCorrectDetailActivity.class, Hw.waitNext(again, ExamCorrectDetailActivity.class)), "20.0分");
  }
}
