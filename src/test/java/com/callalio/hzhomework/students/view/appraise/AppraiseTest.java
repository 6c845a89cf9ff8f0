/*
 * Drives the peer-appraisal screens under Robolectric with a paused main looper, so every wait is
 * a Flows.waitFor poll rather than a synchronous callback. The first test walks the homework list,
 * the classmate list, the answer sheet, a question page and the star page. Each of those
 * activities is started by hand from the intent its predecessor fired, captured with Hw.waitNext,
 * and the StubServer state is then checked through the reopened list. The second test sends a
 * message straight to the paper screen's handler and checks that the resulting tip dialog survives
 * an activity recreate.
 */
package com.callalio.hzhomework.students.view.appraise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetAppraiseHWListRequest;
import com.callalio.hzhomework.students.dialog.AppraiseTipDialog;
import com.callalio.hzhomework.students.view.homework.Hw;
import com.callalio.hzhomework.students.view.main.MainFragActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/** Peer appraisal: a classmate's handed-in homework is scored and starred. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppraiseTest {

  /** The row of the (visible) list whose row view shows the text. */
  static View rowWith(ListView lv, String text) {
    // A one-element array lets the lambda store the match, because captured locals must be
    // effectively final.
    View[] found = new View[1];
    // Polls for up to 10000 ms because rows are laid out only after the looper runs. Only attached
    // children are scanned, so a row scrolled off screen is not found, and when several rows match
    // the last one wins.
    Flows.waitFor("a row with " + text, 10000, () -> {
      for (int i = 0; i < lv.getChildCount(); i++) {
        if (Hw.find(lv.getChildAt(i), text) != null) found[0] = lv.getChildAt(i);
      }
      return found[0] != null;
    });
    return found[0];
  }

  @Test
  public void classmatesHomeworkIsAppraisedAndSubmitted() {
    // StubServer is set up for user 1001 before logging in as that same user.
    StubServer.store().grantPermissionForTest(1001, 1);
    Hw.loginAs(1001, "student01");
    MainFragActivity main = Hw.openFromHome(R.id.synchronous_homework_layout);
    Hw.tap(main.findViewById(R.id.rb_tag_appraise));
    Hw.chooseSubject(main, "数学");
    ListView hwList = main.findViewById(R.id.lv_appraise_list);
    // Waits until the adapter is set and non-empty, so the scan below sees items.
    Flows.waitFor("appraisal homework", 10000, () -> hwList.getAdapter() != null && hwList.getAdapter().getCount() > 0);
    // Scans adapter items rather than views, so the homework is found even when off screen; the
    // last index whose name matches is kept.
    int row = -1;
    for (int i = 0; i < hwList.getAdapter().getCount(); i++) {
      if ("勾股定理小测".equals(((GetAppraiseHWListRequest.DataEntity) hwList.getAdapter().getItem(i)).getHomeWorkName())) row = i;
    }
    Hw.tapRow(hwList, row);
    Intent students = Hw.waitNext(main, AppraiseStudentListActivity.class);
    // The tapped homework must pass HOMEWORK_ID 3; a missing extra reads as the default 0 and
    // fails.
    assertEquals(3, students.getIntExtra("HOMEWORK_ID", 0));

    // Robolectric does not launch the next activity itself, so it is started from the captured
    // intent, which is reused at the end to reopen the list.
    AppraiseStudentListActivity list = Flows.start(AppraiseStudentListActivity.class, students);
    ListView lv = list.findViewById(R.id.lv_student_list);
    Hw.tap(rowWith(lv, "王芳").findViewById(R.id.rl_choose_student));
    // Tapping the classmate opens a dialog, and its confirm button is taken from the most recent
    // dialog.
    View sure = Hw.lastDialogView(list, R.id.imagePositionBtn);
    Hw.tap(sure);
    AppraiseAnswerSheetActivity sheet = Flows.start(AppraiseAnswerSheetActivity.class, Hw.waitNext(list, AppraiseAnswerSheetActivity.class));

    // The subjective question (3) is scored on its page; the last page leads to the stars.
    GridView gv = sheet.findViewById(R.id.my_grid_view);
    // Expects exactly three cells, one per question of this homework.
    Flows.waitFor("answer sheet cells", 10000, () -> gv.getChildCount() == 3);
    View cell = null;
    for (int i = 0; i < gv.getChildCount(); i++) {
      // Matches on the displayed question number, so the order of the cells does not matter.
      if ("3".contentEquals(((TextView) gv.getChildAt(i).findViewById(R.id.tv_ques_number)).getText())) cell = gv.getChildAt(i);
    }
    Hw.tap(cell.findViewById(R.id.rl_record_details_list_item));
    AppraiseQuesParseActivity ques = Flows.start(AppraiseQuesParseActivity.class, Hw.waitNext(sheet, AppraiseQuesParseActivity.class));
    EditText point = ques.findViewById(R.id.et_ques_point);
    // Scores the subjective question 15; its next button leads on to AppraisePaperActivity.
    point.setText("15");
    Hw.tap(ques.findViewById(R.id.ibtn_next_ques));
    AppraisePaperActivity paper = Flows.start(AppraisePaperActivity.class, Hw.waitNext(ques, AppraisePaperActivity.class));
    ViewGroup stars = paper.findViewById(R.id.rbv_appraise_paper);
    // Taps the fourth child of the star bar (index 3).
    Hw.tap(stars.getChildAt(3));
    Hw.tap(paper.findViewById(R.id.btn_submit_appraise));
    // Submitting asks for confirmation, and the hand-in counts as done once the activity is
    // finishing.
    Hw.tap(Hw.lastDialogView(paper, R.id.btn_sure));
    Flows.waitFor("the appraisal is handed in", 10000, paper::isFinishing);

    // The classmate now shows as appraised by this student.
    AppraiseStudentListActivity again = Flows.start(AppraiseStudentListActivity.class, students);
    // Restarting with the first intent reloads the list from StubServer, which must now show the
    // appraised label.
    Hw.waitText(again, "已被李明评价");
  }

  @Test
  public void timeUpTipIsKeptWhenTheScreenIsRecreated() {
    // Built through an ActivityController so the same instance can be recreated later.
    ActivityController<AppraisePaperActivity> screen =
        Robolectric.buildActivity(AppraisePaperActivity.class, Flows.intent(AppraisePaperActivity.class)).setup();
    AppraisePaperActivity paper = screen.get();
    // what the shared countdown sends when the appraisal time is up
    paper.handler.sendEmptyMessage(1);
    // The dialog is a fragment, so it is attached only after the looper runs.
    Flows.waitFor("the time-up tip", 10000, () -> tip(paper) != null);

    // recreate destroys and rebuilds the activity, so the dialog has to come back through the
    // fragment manager's restored state.
    AppraisePaperActivity rotated = screen.recreate().get();
    // Lets 100 ms of queued main-looper work run so the restored dialog builds its view.
    LaunchApp.settle(100);
    AppraiseTipDialog restored = tip(rotated);
    assertNotNull("the tip is restored with the screen", restored);
    // The restored text must equal the string resource, which shows the message itself survives
    // the restore.
    assertEquals(rotated.getString(R.string.have_question_not_selected),
        ((TextView) restored.getDialog().findViewById(R.id.tv_tip)).getText().toString());
  }

  /**
   * Returns the first AppraiseTipDialog among the activity's fragments, or null when none is
   * attached.
   */
  private static AppraiseTipDialog tip(AppraisePaperActivity paper) {
    return (AppraiseTipDialog) paper.getSupportFragmentManager().getFragments().stream()
        .filter(x -> x instanceof AppraiseTipDialog).findFirst().orElse(null);
  }
}
