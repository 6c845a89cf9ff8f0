/*
 * Robolectric tests cover the message screen: the notice inbox and its detail paging, deleting a
 * notice to the trash, and homework messages opening their homework. Each test seeds a student
 * with HomeSession, opens MyNoticeActivity through open, finds a tab fragment with tab and waits
 * with loadedList until its list holds an exact number of rows. Rows are clicked through their
 * adapter, and the detail page's text is read back by decoding what the WebView last loaded.
 * Notices use student02 and student03; student01 is used only for deleting a homework message.
 */
package com.callalio.hzhomework.students.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.view.homework.DoHomeworkTranslateActivity;
import com.callalio.hzhomework.students.view.homework.FinishedAnswerSheetActivity;
import com.callalio.hzhomework.students.view.main.HomeSession;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Messages: the notices inbox and its detail with previous/next, deleting to the trash, and
 * homework messages opening their homework. Notices of student02/student03 (student01's stay
 * unread for the home page tests).
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyNoticeJobsTest {

  /**
   * Set by open; tab reads it, and the later asserts use whichever screen was opened last.
   */
  private MyNoticeActivity notices;

  private MyNoticeActivity open() {
    notices = Flows.start(MyNoticeActivity.class, Flows.intent(MyNoticeActivity.class));
    return notices;
  }

  /**
   * Throws an AssertionError naming the class, so a missing tab fails clearly.
   */
  private <T extends Fragment> T tab(Class<T> cls) {
    for (Fragment f : notices.getSupportFragmentManager().getFragments()) {
      if (cls.isInstance(f)) return cls.cast(f);
    }
    throw new AssertionError("no " + cls.getSimpleName());
  }

  private ListView loadedList(Fragment tab, int listId, int rows) {
    ListView list = tab.getView().findViewById(listId);
    // Waits for an exact count rather than a minimum, so it can also wait for an empty list, as
    // the trash and deletion checks do.
    Flows.waitFor(rows + " rows", 10000, () -> list.getAdapter().getCount() == rows);
    return list;
  }

  private static Intent clickRow(ListView list, int i) {
    // Builds the row from the adapter and clicks it with i as both position and id, then returns
    // the intent started by the list's activity, or null.
    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    return Flows.next((android.app.Activity) list.getContext());
  }

  /** The row at the position as the list shows it on screen. */
  private static View shownRow(ListView list, int i) {
    // Children exist only for visible rows, so the adapter position is offset by the first visible
    // one.
    return list.getChildAt(i - list.getFirstVisiblePosition());
  }

  private static String shown(WebView web) {
    // The content given to loadData is Base64, decoded here as UTF-8 text; getLastLoadData is null
    // until a page loads, which is why callers check it first.
    String data = shadowOf(web).getLastLoadData().data;
    return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
  }

  @Test
  public void inboxOpensANoticeAndPagesThroughIt() {
    HomeSession.loginAs(1002, "student02", "王芳", "初二(1)班", "");
    open();
    Flows.tap(notices.findViewById(R.id.rl_inbox));
    ListView list = loadedList(tab(InboxListFragment.class), R.id.lv_notice_list, 2);
    Intent detail = clickRow(list, 0);
    assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
    // The newest row opens notice 2 with address type 1 and is flagged as the first notice.
    assertEquals(2, detail.getIntExtra("NOTICE_ID", 0));
    assertEquals(1, detail.getIntExtra("ADDRESS_TYPE_ID", 0));
    assertTrue(detail.getBooleanExtra("IS_FIRST_NOTICE", false));

    NoticeDetailActivity d = Flows.start(NoticeDetailActivity.class, detail);
    WebView web = d.findViewById(R.id.wv_notice_detail);
    Flows.waitFor("the notice", 10000, () -> shadowOf(web).getLastLoadData() != null && shown(web).contains("家长会通知"));
    assertTrue(shown(web).contains("本周六上午九点召开家长会"));
    // The first notice hides its previous button.
    assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_pre_notice).getVisibility());

    Flows.tap(d.findViewById(R.id.btn_next_notice));
    Flows.waitFor("the older notice", 10000, () -> shown(web).contains("期中考试安排"));
    assertEquals(View.VISIBLE, d.findViewById(R.id.btn_pre_notice).getVisibility());
    Flows.tap(d.findViewById(R.id.btn_next_notice));
    // Going past the oldest notice hides Next and shows the last-notice toast, and the page
    // already shown is kept.
    Flows.waitFor("no older notice", 10000, () -> d.findViewById(R.id.btn_next_notice).getVisibility() == View.INVISIBLE);
    assertEquals(d.getString(R.string.last_notice), ShadowToast.getTextOfLatestToast());
    assertTrue("the page shown before stays", shown(web).contains("期中考试安排"));

    // both were read: the inbox shows them so
    MyNoticeActivity again = open();
    Flows.tap(again.findViewById(R.id.rl_inbox));
    ListView reloaded = loadedList(tab(InboxListFragment.class), R.id.lv_notice_list, 2);
    com.callalio.hzhomework.students.bean.GetNoticeReceiveListBean.DataEntity first =
        (com.callalio.hzhomework.students.bean.GetNoticeReceiveListBean.DataEntity) reloaded.getAdapter().getItem(0);
    // Reopening the inbox reloads the list from the server, and the first row must now be marked
    // read.
    assertTrue(first.isReaded());
  }

  @Test
  public void theLastInboxNoticeOpensAsTheLast() {
    HomeSession.loginAs(1002, "student02", "王芳", "初二(1)班", "");
    open();
    Flows.tap(notices.findViewById(R.id.rl_inbox));
    Intent detail = clickRow(loadedList(tab(InboxListFragment.class), R.id.lv_notice_list, 2), 1);
    // The older row opens notice 1, flagged as the last and not as the first.
    assertEquals(1, detail.getIntExtra("NOTICE_ID", 0));
    assertFalse(detail.getBooleanExtra("IS_FIRST_NOTICE", true));
    assertTrue("no Next on the last notice", detail.getBooleanExtra("IS_LAST_NOTICE", false));
  }

  @Test
  public void aNoticeLeftWhileItLoadsIsLoadedOnReturn() {
    HomeSession.loginAs(1002, "student02", "王芳", "初二(1)班", "");
    ActivityController<NoticeDetailActivity> d = Robolectric.buildActivity(NoticeDetailActivity.class,
        Flows.intent(NoticeDetailActivity.class).putExtra("NOTICE_ID", 2).putExtra("ADDRESS_TYPE_ID", 1));
    // left before the notice came back
    d.create().start().resume().pause().stop();
    LaunchApp.settle(300);
    // After restarting, the notice must load and the loading layout must be GONE.
    d.restart().start().resume();
    WebView web = d.get().findViewById(R.id.wv_notice_detail);
    Flows.waitFor("the notice", 10000, () -> shadowOf(web).getLastLoadData() != null && shown(web).contains("家长会通知"));
    assertEquals(View.GONE, d.get().findViewById(R.id.ll_loading_notice).getVisibility());
  }

  @Test
  public void deletingANoticeMovesItToTheTrash() {
    // Student03 starts with one inbox notice and an empty trash.
    HomeSession.loginAs(1003, "student03", "赵强", "初二(2)班", "");
    open();
    InboxListFragment inbox = tab(InboxListFragment.class);
    ListView list = loadedList(inbox, R.id.lv_notice_list, 1);
    ListView trash = loadedList(tab(TrashCanListFragment.class), R.id.lv_notice_list, 0);
    // The long-click listener is called directly with position 0 and no view.
    list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
    LaunchApp.settle(100);
    Dialog confirm = ShadowDialog.getLatestDialog();
    Flows.tap(confirm.findViewById(R.id.btn_sure));
    Flows.waitFor("the notice gone from the inbox", 10000, () -> list.getAdapter().getCount() == 0);
    assertEquals(notices.getString(R.string.clean_notice_successful_text), ShadowToast.getTextOfLatestToast());
    // The trash list updates at once, without reopening the screen.
    assertEquals(1, trash.getAdapter().getCount());

    // the server keeps it in the trash
    open();
    loadedList(tab(InboxListFragment.class), R.id.lv_notice_list, 0);
    ListView trashAgain = loadedList(tab(TrashCanListFragment.class), R.id.lv_notice_list, 1);
    Intent detail = clickRow(trashAgain, 0);
    assertEquals(2, detail.getIntExtra("NOTICE_ID", 0));
    assertEquals(NoticeDetailActivity.TRASH_CAN_ADDRESS_TYPE, detail.getIntExtra("ADDRESS_TYPE_ID", 0));
  }

  @Test
  public void homeworkMessageOpensItsHomeworkOnceTheServiceIsBought() {
    HomeSession.loginAs(1002, "student02", "王芳", "初二(1)班", "");
    open();
    HomeworkMessageFragment messages = tab(HomeworkMessageFragment.class);
    ListView list = loadedList(messages, R.id.lv_message_list, 3);
    // newest first: 5 (not started), 4 (homework 3, corrected), 3 (homework 1, to do)
    View row = shownRow(list, 2);
    assertEquals("数学作业", ((TextView) row.findViewById(R.id.tv_msg_title)).getText().toString());
    assertTrue(((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString().contains("一次函数练习"));

    // without the homework service: the offer to buy it, nothing opens
    Flows.tap(row.findViewById(R.id.ll_my_message));
    // Polls until the latest dialog is showing and contains the no-permission text, since it only
    // appears after a reply.
    Flows.waitFor("the no-permission dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().isShowing()
        && Screensearch.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notices.getString(R.string.content_no_permission)));
    assertNull(Flows.next(notices));
    ShadowDialog.getLatestDialog().dismiss();

    // After the stub server grants the service to user 1002, the same row opens homework 1 in
    // class 101.
    StubServer.store().grantPermissionForTest(1002, 1);
    Flows.tap(row.findViewById(R.id.ll_my_message));
    Intent[] next = new Intent[1];
    Flows.waitFor("the homework", 10000, () -> (next[0] = Flows.next(notices)) != null);
    assertEquals(DoHomeworkTranslateActivity.class.getName(), next[0].getComponent().getClassName());
    assertEquals(1, next[0].getIntExtra("HOMEWORK_ID", 0));
    assertEquals(101, next[0].getIntExtra("CLASS_ID", 0));

    // Row 1 is the corrected homework 3 and opens its finished answer sheet.
    Flows.tap(shownRow(list, 1).findViewById(R.id.ll_my_message));
    Flows.waitFor("the finished answers", 10000, () -> (next[0] = Flows.next(notices)) != null);
    assertEquals(FinishedAnswerSheetActivity.class.getName(), next[0].getComponent().getClassName());
    assertEquals(3, next[0].getIntExtra("HOMEWORK_ID", 0));

    // Row 0 is not started yet, so it only shows the not-started toast and starts nothing.
    Flows.tap(shownRow(list, 0).findViewById(R.id.ll_my_message));
    Flows.waitFor("the not-started toast", 10000, () -> notices.getString(R.string.not_start).equals(ShadowToast.getTextOfLatestToast()));
    assertNull(Flows.next(notices));
  }

  @Test
  public void deletingAHomeworkMessageRemovesItOnTheServer() {
    // Student01 has two homework messages; the first one is deleted by long-clicking its message
    // layout.
    HomeSession.loginStudent01();
    open();
    ListView list = loadedList(tab(HomeworkMessageFragment.class), R.id.lv_message_list, 2);
    // getView builds a fresh row from the adapter, so the long click works without the list having
    // been laid out.
    list.getAdapter().getView(0, null, list).findViewById(R.id.ll_my_message).performLongClick();
    LaunchApp.settle(100);
    Flows.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
    Flows.waitFor("the message gone", 10000, () -> list.getAdapter().getCount() == 1);
    // Reopening the screen with one row proves the server deleted the message.
    open();
    loadedList(tab(HomeworkMessageFragment.class), R.id.lv_message_list, 1);
  }

  /** Finds a text anywhere in a view tree. */
  static final class Screensearch {
    /**
     * Searches depth-first and matches any TextView whose text contains the given one, not only an
     * exact match.
     */
    static boolean hasText(View v, String text) {
      if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
      if (v instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
          if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
      }
      return false;
    }
  }
}
