/*
 * Checks the result screen of a photo search for Q70002 against the stub server, whose store is
 * read directly through its ForTest methods. The tests cover the matched question's HTML, the
 * wrong-book button changing both its label and the server state, and a wrong-book answer that
 * arrives after the pager has moved on. They also cover similar questions from list to detail, and
 * the error-report dialog sending a report. Each test starts with
 * Ps.result(Ps.searchByPhoto(...)), and every store check uses student 1001 and question 70002.
 */
package com.callalio.hzhomework.photosearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.photosearch.activity.SearchResultActivity;
import com.callalio.hzhomework.photosearch.activity.SimilarQuesDetailActivity;
import com.callalio.hzhomework.photosearch.activity.SimilarQuesListActivity;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.Screens;
import com.callalio.hzhomework.students.dialog.ErrorQuestionDialog;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The result of a photo search: matched questions, wrong book, similar questions, error report. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchResultActivityTest {
  /**
   * The text the stub server matches to question 70002; the other photo-search test classes search
   * with it too.
   */
  static final String Q70002 = "一个直角三角形的斜边长为13，一条直角边长为5，求另一条直角边的长。";

  @Test
  public void matchedQuestionsShowAndTheWrongBookToggles() throws Exception {
    SearchResultActivity result = Ps.result(Ps.searchByPhoto(Q70002));
    ViewPager pager = result.findViewById(R.id.vp_search_ques);
    View first = Ps.firstQuestion(result);
    // The body HTML is the failure message, so a mismatch shows what was rendered.
    assertTrue(Ps.html(first, R.id.ll_ques_body), Ps.html(first, R.id.ll_ques_body).contains(Q70002));
    // collecting belongs to teacher search: a student's question page doesn't offer it
    assertEquals(View.GONE, first.findViewById(R.id.tv_collect_ques).getVisibility());
    assertEquals(0, pager.getCurrentItem());

    Button wrong = result.findViewById(R.id.btn_add_wrong_ques);
    Ps.tap(wrong);
    // The label changes only after the server answers, so the test polls for the remove label
    // before checking the store.
    Flows.waitFor("the wrong book answer", 10000, () -> wrong.getText().toString().equals(result.getString(R.string.photosearch_remove_wrong_ques)));
    // The store is keyed by student 1001 and question 70002, which the search matched.
    assertTrue(StubServer.store().inWrongBookForTest(1001, 70002));
    Ps.tap(wrong);
    Flows.waitFor("the wrong book answer", 10000, () -> wrong.getText().toString().equals(result.getString(R.string.photosearch_add_wrong_ques)));
    assertFalse(StubServer.store().inWrongBookForTest(1001, 70002));
  }

  @Test
  public void theWrongBookAnswerMarksTheQuestionSentEvenAfterMovingOn() throws Exception {
    SearchResultActivity result = Ps.result(Ps.searchByPhoto(Q70002));
    ViewPager pager = result.findViewById(R.id.vp_search_ques);
    // At least three pages are needed so that the pager can move to page 1 and back.
    assertTrue(pager.getAdapter().getCount() > 2);
    Button wrong = result.findViewById(R.id.btn_add_wrong_ques);
    // Clearing earlier toasts means the wait below can only be met by the toast this click
    // produces.
    ShadowToast.reset();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the double-tap guard
    // performClick is called without any idling, so the pager moves while the request is still
    // pending.
    wrong.performClick();
    // the user moves on to the next question before the server's answer is handled
    pager.setCurrentItem(1, false);
    Flows.waitFor("the wrong book answer", 10000, () -> result.getString(R.string.photosearch_add_success).equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(StubServer.store().inWrongBookForTest(1001, 70002));
    // On page 1 the button shows the add label, because it follows the page now shown.
    assertEquals(result.getString(R.string.photosearch_add_wrong_ques), wrong.getText().toString());
    pager.setCurrentItem(0, false);
    // Back on page 0 it shows remove, so the late answer was recorded against the question it was
    // sent for.
    assertEquals(result.getString(R.string.photosearch_remove_wrong_ques), wrong.getText().toString());
  }

  @Test
  public void similarQuestionsListAndDetail() throws Exception {
    SearchResultActivity result = Ps.result(Ps.searchByPhoto(Q70002));
    Ps.tap(result, R.id.btn_similar_ques);
    Intent similar = Ps.next(result, SimilarQuesListActivity.class);
    assertEquals(170002, similar.getIntExtra("ORIGINAL_QUES_ID", 0));
    SimilarQuesListActivity list = Flows.start(SimilarQuesListActivity.class, similar);
    RecyclerView rv = list.findViewById(R.id.rv_list);
    Flows.waitFor("the similar questions", 10000, () -> rv.getAdapter().getItemCount() > 0);
    // The list gets no layout pass from a window here, so it is measured and laid out by hand at
    // 320x2000; this creates the child views that getChildAt(0) returns.
    rv.measure(0, 0);
    rv.layout(0, 0, 320, 2000);
    Ps.tap(rv.getChildAt(0));
    SimilarQuesDetailActivity detail = Flows.start(SimilarQuesDetailActivity.class, Ps.next(list, SimilarQuesDetailActivity.class));
    assertTrue(Ps.html(Ps.firstQuestion(detail), R.id.ll_ques_body).contains("直角"));
  }

  @Test
  public void correctErrorButtonReportsTheQuestion() throws Exception {
    SearchResultActivity result = Ps.result(Ps.searchByPhoto(Q70002));
    View first = Ps.firstQuestion(result);
    Ps.tap(first.findViewById(R.id.btn_correct_error));
    ErrorQuestionDialog dialog = null;
    // The dialog is found by scanning the fragment manager; if several error dialogs were present,
    // the last one would win.
    for (Fragment f : result.getSupportFragmentManager().getFragments()) {
      if (f instanceof ErrorQuestionDialog) dialog = (ErrorQuestionDialog) f;
    }
    if (dialog == null) throw new AssertionError("no error report dialog");
    // The count is taken before sending, so the new report is the entry at index before.
    int before = StubServer.store().questionErrorReportsForTest().size();
    Ps.tap(dialog.getView().findViewById(R.id.rb_error_1));
    ((EditText) dialog.getView().findViewById(R.id.edit_quesError_Content)).setText("答案不对");
    Ps.tap(dialog.getView().findViewById(R.id.btn_ok));
    Flows.waitFor("the error report", 10000, () -> StubServer.store().questionErrorReportsForTest().size() > before);
    String report = StubServer.store().questionErrorReportsForTest().get(before);
    // The report text must name question 70002; on failure the report is printed as the message.
    assertTrue(report, report.contains("70002"));
  }
}
