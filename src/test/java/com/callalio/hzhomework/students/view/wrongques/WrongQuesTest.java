/*
 * Robolectric tests walk a logged-in student through the wrong-question book. The path runs from
 * the home page into MyWrongQuesActivity, then to a subject picked from its popup, then to a
 * homework row opened as WrongQuesListActivity, and from there to the redo page or a single
 * question's page. The static helpers share that path so each test only states its own checks.
 * Nearly every step is a Flows.waitFor of up to 10 seconds, because under the paused looper the
 * screens fill in only later. The last two tests start a list or redo page directly, to check the
 * offline and empty-list cases.
 */
package com.callalio.hzhomework.students.view.wrongques;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetMistakeObjListResult;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;
import com.callalio.hzhomework.students.view.homework.Hw;
import com.callalio.hzhomework.students.view.homework.QuesParseAndLookFragAty;
import com.callalio.hzhomework.students.view.main.HomePageActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The wrong-question book: by subject and homework, redo, difficult marks, delete. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WrongQuesTest {

  /**
   * Opens the book through the home page's wrong-question tile and waits until the subject button
   * shows any text. It then opens the subject popup and clicks every row whose subject name equals
   * subject; the loop does not stop, so duplicate names are each clicked. If no row matches,
   * nothing is clicked.
   */
  static MyWrongQuesActivity openBook(String subject) {
    HomePageActivity home = Flows.start(HomePageActivity.class, Hw.intent(HomePageActivity.class));
    Hw.tap(home.findViewById(R.id.wrong_question_layout));
    MyWrongQuesActivity book = Flows.start(MyWrongQuesActivity.class, Hw.waitNext(home, MyWrongQuesActivity.class));
    // contentEquals against "" is true while the button text is still empty, so the wait ends once
    // a subject name is shown.
    Flows.waitFor("subjects", 10000, () -> !"".contentEquals(((android.widget.Button) book.findViewById(R.id.btn_subject)).getText()));
    Hw.tap(book.findViewById(R.id.btn_subject));
    // getLatestPopupWindow gives the last popup shown in the whole app, so it is read right after
    // the tap, before anything else can open one.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertNotNull("subject popup", popup);
    ListView lv = popup.getContentView().findViewById(R.id.list);
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      if (subject.equals(((GetSubjectRequest.DataEntity) lv.getAdapter().getItem(i)).getSubjectName())) {
        lv.performItemClick(null, i, i);
      }
    }
    return book;
  }

  /**
   * Returns the adapter position of the first homework whose name equals name, or -1 when there is
   * none. Callers use it both to wait for a row to appear (>= 0) and to check that it is gone (<
   * 0).
   */
  static int row(ListView lv, String name) {
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      if (name.equals(((GetMistakeObjListResult.DataEntity) lv.getAdapter().getItem(i)).getTrHomeWorkName())) return i;
    }
    return -1;
  }

  @Test
  public void wrongQuestionIsRedoneThenDeleted() throws Exception {
    Hw.loginAs(1001, "student01");
    MyWrongQuesActivity book = openBook("英语");
    ListView lv = book.findViewById(R.id.lv_choose_homework);
    Flows.waitFor("the exam's wrong questions", 10000, () -> lv.getAdapter().getCount() > 0 && row(lv, "英语单元测验") >= 0);
    Hw.tapRow(lv, row(lv, "英语单元测验"));
    Intent listIntent = Hw.waitNext(book, WrongQuesListActivity.class);
    // The row for 英语单元测验 must open the list with HOMEWORK_ID 12; the same intent is reused below
    // to start the list again.
    assertEquals(12, listIntent.getIntExtra("HOMEWORK_ID", 0));
    WrongQuesListActivity list = Flows.start(WrongQuesListActivity.class, listIntent);
    // The count in the redo button's label must be 1: one wrong question waits to be redone.
    Hw.tap(Hw.waitText(list, "错题重做（1）"));

    // Redo: question 2 (answered A in the exam) answered C now.
    WrongQuesRedoActivity redo = Flows.start(WrongQuesRedoActivity.class, Hw.waitNext(list, WrongQuesRedoActivity.class));
    View optionC = Hw.waitText(redo, "C");
    // Nothing chosen yet: no grade (完全会 keeps it as right) and no 查看答案 leading to one.
    assertFalse("grades before an answer", redo.findViewById(R.id.btn_finish_quality).isShown());
    assertNull("查看答案 on a choice question", Hw.findAnywhere(redo, "查看答案"));
    Hw.tap(optionC);
    Hw.waitText(redo, "全部正确，继续加油！");
    Hw.tap(Hw.findAnywhere(redo, "返回错题列表"));
    Flows.waitFor("the redo page closes", 10000, redo::isFinishing);
    // The old list is finished and a new one is started from the same intent, so the state after
    // the redo is loaded afresh.
    list.finish();

    // Redone right: listed as done, nothing left to redo.
    WrongQuesListActivity again = Flows.start(WrongQuesListActivity.class, listIntent);
    Flows.waitFor("the list loaded", 10000, () -> again.findViewById(R.id.wrong_ques_loading_ll).getVisibility() != View.VISIBLE);
    // GONE rather than INVISIBLE: the redo button is not shown at all once nothing is left to
    // redo.
    assertEquals(View.GONE, again.findViewById(R.id.wrong_ques_redo_btn).getVisibility());

    // The page's tap on the question (through its script interface) opens it; deleting the last
    // question closes the list and the homework leaves the book.
    WebView web = again.findViewById(R.id.mqv_ques_body);
    // The object the WebView registered under "Android" is fetched from Robolectric's shadow. Its
    // clickBtn is then called by reflection with the JSON a tap on the first question sends.
    // setAccessible lets the call through even where that class is not public.
    Object js = shadowOf(web).getJavascriptInterface("Android");
    Method click = js.getClass().getMethod("clickBtn", String.class);
    click.setAccessible(true);
    click.invoke(js, "{\"quesIndex\":0}");
    Intent look = Hw.waitNext(again, QuesParseAndLookFragAty.class);
    assertEquals(4, look.getIntExtra("from_which", 0));
    QuesParseAndLookFragAty ques = Flows.start(QuesParseAndLookFragAty.class, look);
    Hw.tap(ques.findViewById(R.id.iv_homework_del_ques));
    Flows.waitFor("the question page closes", 10000, ques::isFinishing);
    // lv is still the book activity's list, which was never restarted, so its adapter itself must
    // drop the homework after the last question is deleted.
    Flows.waitFor("the homework leaves the book", 10000, () -> row(lv, "英语单元测验") < 0);
  }

  /** The page of question quesId, opened by the list page's tap on the first question (its script interface). */
  static View question(Intent listIntent, int quesId) throws Exception {
    // Each call starts a new list page and a new question page. A difficult mark made through one
    // call can therefore show on the next call only if it was stored.
    WrongQuesListActivity list = Flows.start(WrongQuesListActivity.class, listIntent);
    Flows.waitFor("the list loaded", 10000, () -> list.findViewById(R.id.wrong_ques_loading_ll).getVisibility() != View.VISIBLE);
    Object js = shadowOf((WebView) list.findViewById(R.id.mqv_ques_body)).getJavascriptInterface("Android");
    Method click = js.getClass().getMethod("clickBtn", String.class);
    click.setAccessible(true);
    click.invoke(js, "{\"quesIndex\":0}");
    QuesParseAndLookFragAty ques = Flows.start(QuesParseAndLookFragAty.class, Hw.waitNext(list, QuesParseAndLookFragAty.class));
    return Hw.page(ques, ques.findViewById(R.id.homework_detail_pager), 0, quesId);
  }

  static void toast(String text) {
    // Polls until the latest toast's text equals text. A toast with the same text shown earlier
    // would pass at once, which is why the texts awaited in a test (已标记为难题, 已取消难题标记, 删除成功) each
    // differ from the one before.
    Flows.waitFor("the toast \"" + text + "\"", 10000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  static int mark(View page) {
    // Returns the drawable resource id that the difficult-mark button's background was inflated
    // from, as Robolectric's shadow records it, so it can be compared with R.drawable ids.
    return shadowOf(page.findViewById(R.id.btn_add_diff).getBackground()).getCreatedFromResId();
  }

  @Test
  public void difficultMarkIsRemovedAndAWholeHomeworkDeleted() throws Exception {
    Hw.loginAs(1001, "student01");
    MyWrongQuesActivity book = openBook("数学");
    ListView lv = book.findViewById(R.id.lv_choose_homework);
    Flows.waitFor("the homework's wrong questions", 10000, () -> row(lv, "勾股定理小测") >= 0);
    Hw.tapRow(lv, row(lv, "勾股定理小测"));
    Intent listIntent = Hw.waitNext(book, WrongQuesListActivity.class);

    // Question 302 marked difficult; opened again it shows the mark, which is removed; then it is gone.
    Hw.tap(question(listIntent, 302).findViewById(R.id.btn_add_diff));
    toast("已标记为难题");
    View marked = question(listIntent, 302);
    // Opened again, the question must show the marked drawable, so the mark survived leaving and
    // restarting both pages.
    assertEquals(R.drawable.question_already_mark_difficult, mark(marked));
    Hw.tap(marked.findViewById(R.id.btn_add_diff));
    toast("已取消难题标记");
    assertEquals(R.drawable.question_not_mark_difficult, mark(question(listIntent, 302)));

    // The row's delete label removes the whole homework from the book.
    int i = row(lv, "勾股定理小测");
    // row gives an adapter position. Subtracting the first visible position turns it into the
    // child index, which works only while that row is on screen.
    Hw.tap(lv.getChildAt(i - lv.getFirstVisiblePosition()).findViewById(R.id.tv_state_name));
    toast("删除成功");
    // After the delete label's tap and its toast, the row must already be gone from the same
    // adapter, with no further wait.
    assertEquals(-1, row(lv, "勾股定理小测"));
  }

  @Test
  public void theListOpenedOfflineShowsNoDataInsteadOfLoading() {
    Hw.loginAs(1001, "student01");
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    // With no active network info, the list page is started as if offline.
    shadowOf(cm).setActiveNetworkInfo(null);
    WrongQuesListActivity list = Flows.start(WrongQuesListActivity.class,
        Flows.intent(WrongQuesListActivity.class).putExtra("HOMEWORK_ID", 3));
    // Offline, the loading panel must be GONE and the no-data panel VISIBLE, rather than the
    // loading panel staying up.
    assertEquals(View.GONE, list.findViewById(R.id.wrong_ques_loading_ll).getVisibility());
    assertEquals(View.VISIBLE, list.findViewById(R.id.wrong_ques_no_data_ll).getVisibility());
  }

  @Test
  public void redoWithoutItsQuestionsClosesInsteadOfCrashing() {
    // As after the process was restarted on the redo page: the list page's static lists are empty.
    WrongQuesListActivity.mRedoWrongQuesList.clear();
    WrongQuesRedoActivity redo = Flows.start(WrongQuesRedoActivity.class,
        Flows.intent(WrongQuesRedoActivity.class).putExtra("HOMEWORK_ID", 3));
    // With the static redo list empty, the redo page must have called finish by the time
    // Flows.start returns it.
    assertTrue(redo.isFinishing());
  }
}
