/*
 * Drives the forum's screens under Robolectric with a paused main looper, so each test moves time
 * on itself through settle or waitFor before it checks anything. The tests log in through Flows,
 * seed or read topics on the server through Bbs, and then check list rows, toasts, finishing state
 * and server counts. Together they cover loading a second page of topics, refusing blank replies
 * and untitled topics, showing the server's refusal of a reply, and loading the class list after
 * the forum was stopped mid-request.
 */
package com.callalio.homework.bbsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.callalio.homework.bbsmodule.activity.BbsHomeAty;
import com.callalio.homework.bbsmodule.activity.BbsPostAty;
import com.callalio.homework.bbsmodule.activity.BbsReplyAty;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The forum's rules: paging of the topic list, required input, and the server's refusals. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BbsRulesTest {

  @Test
  public void scrollingToTheEndLoadsTheNextPageOfTopics() {
    // Counts up from 1 until the first numbered title is missing, so topics left by earlier runs
    // are reused: if titles 1 to 4 exist, total ends at 5 and only 5 to 12 are posted.
    int total = 1;
    while (Bbs.topic(102, "二班话题" + total) != null) total++;
    for (; total <= 12; total++) {
      // Posts as user 1003 into class 102, so after the loop class 102 holds the titles numbered 1
      // through 12.
      Bbs.post("/Student/BBS/AddTopic?classid=102", "para",
          "{\"Title\":\"二班话题" + total + "\",\"Topic\":\"第" + total + "个\",\"UserID\":\"1003\"}");
    }
    Flows.login("student03", "666666");
    BbsHomeAty home = BbsForumTest.openForum().get();
    ListView list = BbsForumTest.list(home);
    // The first load shows ten rows while more topics exist, which leaves a second page to fetch.
    assertEquals("one page of ten", 10, Bbs.rows(list).size());

    // Robolectric sends no scroll events by itself, so the list is moved to its last row and its
    // scroll listener is then called directly with the idle state, as at the end of a real fling.
    list.setSelection(list.getCount() - 1);
    LaunchApp.settle(100);
    shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    // Thirteen rows means the second page was appended to the first: the twelve numbered topics
    // plus the class's other topic.
    Flows.waitFor("the second page", 10000, () -> Bbs.rows(list).size() == 13);
    // Rows read as title, content and author joined by bars; the newest numbered topic comes first
    // and the older topic last.
    assertEquals(0, BbsForumTest.indexOf(Bbs.rows(list), "二班话题12|第12个|赵强"));
    assertEquals(12, BbsForumTest.indexOf(Bbs.rows(list), "二班的英语听写安排|听写改到周三。|赵强"));
  }

  @Test
  public void aReplyNeedsTextAndATopicNeedsATitle() {
    Flows.login("student01", "123456");
    // The reply count is read before the attempt, so the end of this part can show that no blank
    // reply reached the server.
    int replies = Bbs.topic(101, "周末数学作业第5题怎么做？").get("ReplyCount").getAsInt();
    BbsReplyAty reply = Robolectric.buildActivity(BbsReplyAty.class,
        Flows.intent(BbsReplyAty.class).putExtra("topicId", 1)).setup().get();
    ((EditText) reply.findViewById(R.id.input_content_ET)).setText("   ");
    Bbs.tap(reply.findViewById(R.id.next_BTN));
    LaunchApp.settle(300);
    assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
    // After the refusal the screen stays open.
    assertFalse(reply.isFinishing());
    assertEquals(replies, Bbs.topic(101, "周末数学作业第5题怎么做？").get("ReplyCount").getAsInt());

    BbsPostAty post = Robolectric.buildActivity(BbsPostAty.class,
        Flows.intent(BbsPostAty.class).putExtra("CLASS_ID", 101)).setup().get();
    ((EditText) post.findViewById(R.id.post_title_ET)).setText("  ");
    ((EditText) post.findViewById(R.id.post_content_ET)).setText("没有标题的帖子");
    Bbs.tap(post.findViewById(R.id.next_BTN));
    LaunchApp.settle(300);
    assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
    assertFalse(post.isFinishing());
    assertNull(Bbs.topic(101, ""));
  }

  @Test
  public void aRefusedReplyIsShownAndTheTextKept() {
    Flows.login("student01", "123456");
    // the topic was taken down meanwhile
    BbsReplyAty reply = Robolectric.buildActivity(BbsReplyAty.class,
        Flows.intent(BbsReplyAty.class).putExtra("topicId", 999)).setup().get();
    EditText text = reply.findViewById(R.id.input_content_ET);
    text.setText("还有人吗");
    Bbs.tap(reply.findViewById(R.id.next_BTN));
    // Topic 999 is not on the server, so the reply is refused; the wait lasts until the failure
    // toast appears, up to ten seconds.
    Flows.waitFor("the server's answer", 10000, () -> "回复失败".equals(ShadowToast.getTextOfLatestToast()));
    // After a refusal the screen neither closes nor clears the typed text.
    assertFalse(reply.isFinishing());
    assertEquals("还有人吗", text.getText().toString());
  }

  @Test
  public void theClassesLoadOnReturnWhenTheForumWasLeftWhileTheyLoaded() {
    Flows.login("student01", "123456");
    ActivityController<BbsHomeAty> home = Robolectric.buildActivity(BbsHomeAty.class, Flows.intent(BbsHomeAty.class));
    // left before the class list came back
    home.create().start().resume().pause().stop();
    // Gives the class request 300 ms to come back while the activity is stopped.
    LaunchApp.settle(300);
    // The same controller brings back the same instance, whose return must still show the classes
    // that came back while it was stopped.
    home.restart().start().resume().visible();
    Flows.waitFor("the class's topics", 10000, () -> !Bbs.rows(BbsForumTest.list(home.get())).isEmpty());
    Spinner classes = home.get().findViewById(R.id.category_SP);
    // Once the rows have loaded, the spinner shows this class as selected.
    assertEquals("初二(1)班", Bbs.texts(classes.getSelectedView()));
  }
}
