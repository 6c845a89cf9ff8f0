/*
 * Drives the class forum screens through ActivityControllers with the main looper paused, logging
 * in as a student before each test. Screens are checked against the topic data the server on
 * StubServer.API_PORT returns through Bbs.topic. Each flow taps a button, reads the started intent
 * with Flows.next and builds the next activity from it by hand, because Robolectric only records a
 * started activity. Answers arrive asynchronously, so results are awaited with Flows.waitFor
 * polling a toast, list rows or isFinishing. Counts are read from the server before each action,
 * so the tests hold whatever earlier tests posted.
 */
package com.callalio.homework.bbsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callalio.homework.bbsmodule.activity.AlbumActivity;
import com.callalio.homework.bbsmodule.activity.BbsHomeAty;
import com.callalio.homework.bbsmodule.activity.BbsHomeDetailAty;
import com.callalio.homework.bbsmodule.activity.BbsPostAty;
import com.callalio.homework.bbsmodule.activity.BbsReplyAty;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.dialog.PhotoPickDialog;
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The class forum, reached by its intent: topics of the class, a topic's replies, likes, replies, new topics. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BbsForumTest {

  @Before
  public void login() {
    Flows.login("student01", "123456");
  }

  /**
   * The forum home and the topic detail use the same PullToRefreshListView id, so this works for
   * either screen; the rows live in its inner ListView.
   */
  static ListView list(android.app.Activity a) {
    return ((PullToRefreshListView) a.findViewById(R.id.choose_homework_LV)).getRefreshableView();
  }

  static ActivityController<BbsHomeAty> openForum() {
    // setup() runs create, start and resume. Rows come only after the server answers, so the
    // helper waits up to 10 s for a non-empty list.
    ActivityController<BbsHomeAty> c = Robolectric.buildActivity(BbsHomeAty.class, Flows.intent(BbsHomeAty.class)).setup();
    Flows.waitFor("the class's topics", 10000, () -> !Bbs.rows(list(c.get())).isEmpty());
    return c;
  }

  static List<String> topicRows(BbsHomeAty home) {
    return Bbs.rows(list(home));
  }

  @Test
  public void topicListShowsTheClassTopicsNewestFirst() {
    BbsHomeAty home = openForum().get();
    Spinner classes = home.findViewById(R.id.category_SP);
    assertEquals("初二(1)班", Bbs.texts(classes.getSelectedView()));
    List<String> rows = topicRows(home);
    // Rows are matched by prefix on their joined texts, title|content|author|time, so trailing
    // texts such as counts do not affect the match.
    int newer = indexOf(rows, "下周一物理实验课带好直尺|请同学们带好直尺和铅笔。|张老师|2024-03-03 08:10:00");
    int older = indexOf(rows, "周末数学作业第5题怎么做？|第5题的辅助线应该怎么画？|王芳|2024-03-01 19:20:00");
    // older == newer + 1 checks both the order and that the two topics sit next to each other.
    assertTrue(rows.toString(), newer >= 0 && older == newer + 1);
    assertTrue("another class's topic is not listed", !rows.toString().contains("二班的英语听写安排"));
  }

  /**
   * Returns the index of the first row that starts with the prefix, or -1. openTopic passes title
   * + "|" so that a title that is a prefix of a longer one does not match.
   */
  static int indexOf(List<String> rows, String start) {
    for (int i = 0; i < rows.size(); i++) {
      if (rows.get(i).startsWith(start)) return i;
    }
    return -1;
  }

  /** Taps the topic with this title in the list and opens the detail screen it starts. */
  static ActivityController<BbsHomeDetailAty> openTopic(BbsHomeAty home, String title) {
    ListView l = list(home);
    List<String> rows = topicRows(home);
    int index = indexOf(rows, title + "|");
    // performItemClick takes the list position, so the header count is added back to the data
    // index; the row view is built fresh from the adapter.
    l.performItemClick(Bbs.row(l, index), l.getHeaderViewsCount() + index, 0);
    Intent i = Flows.next(home);
    assertEquals(BbsHomeDetailAty.class.getName(), i.getComponent().getClassName());
    ActivityController<BbsHomeDetailAty> c = Robolectric.buildActivity(BbsHomeDetailAty.class, i).setup();
    // A non-null adapter is taken as the sign that the replies have loaded.
    Flows.waitFor("the topic's replies", 10000, () -> list(c.get()).getAdapter() != null);
    return c;
  }

  static String topicCount(BbsHomeDetailAty detail, int id) {
    // Row 0 of the detail list is the topic itself, so the like and reply counts are read from its
    // views.
    return ((TextView) Bbs.row(list(detail), 0).findViewById(id)).getText().toString();
  }

  @Test
  public void aLikeCounts() {
    String title = "下周一物理实验课带好直尺";
    int before = Bbs.topic(101, title).get("Good").getAsInt();
    BbsHomeDetailAty detail = openTopic(openForum().get(), title).get();
    assertEquals(String.valueOf(before), topicCount(detail, R.id.bbs_good_count_TV));

    // Bbs.tap waits 550 ms before clicking, because the app drops taps that come within 500 ms of
    // the last one.
    Bbs.tap(detail.findViewById(R.id.good_IV));
    Flows.waitFor("the like's answer", 10000, () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(String.valueOf(before + 1), topicCount(detail, R.id.bbs_good_count_TV));
    assertEquals(before + 1, Bbs.topic(101, title).get("Good").getAsInt());
    // After one like the button is disabled, so a second tap on the same visit cannot add another.
    assertTrue("one like per visit", !detail.findViewById(R.id.good_IV).isEnabled());
  }

  @Test
  public void aReplyAppearsUnderTheTopic() {
    String title = "周末数学作业第5题怎么做？";
    int before = Bbs.topic(101, title).get("ReplyCount").getAsInt();
    ActivityController<BbsHomeDetailAty> detail = openTopic(openForum().get(), title);
    // Row 1 is the first reply, just under the topic row.
    assertTrue(Bbs.rows(list(detail.get())).get(1).contains("连接AC，再作垂线。"));

    Bbs.tap(detail.get().findViewById(R.id.reply_topic_BTN));
    Intent i = Flows.next(detail.get());
    assertEquals(BbsReplyAty.class.getName(), i.getComponent().getClassName());
    BbsReplyAty reply = Robolectric.buildActivity(BbsReplyAty.class, i).setup().get();
    ((EditText) reply.findViewById(R.id.input_content_ET)).setText("  我也想知道  ");
    Bbs.tap(reply.findViewById(R.id.next_BTN));
    Flows.waitFor("the reply to be sent", 10000, reply::isFinishing);
    assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    assertEquals(before + 1, Bbs.topic(101, title).get("ReplyCount").getAsInt());
    // The detail screen's reply count must already show the new total before the screen is
    // reloaded.
    assertEquals(String.valueOf(before + 1), topicCount(detail.get(), R.id.bbs_reply_count_TV));

    // back on the topic, the replies load again and show the new one last
    detail.pause().stop().restart().start().resume();
    Flows.waitFor("the new reply in the list", 10000, () -> {
      List<String> rows = Bbs.rows(list(detail.get()));
      return rows.get(rows.size() - 1).contains("我也想知道");
    });
    // With before replies already under the topic row, the new reply lands at index before + 1,
    // written by the logged-in student.
    assertTrue(Bbs.rows(list(detail.get())).get(before + 1).startsWith("李明|"));
  }

  @Test
  public void aTopicsRepliesPageOnScrollingAndAPullDownReloadsThem() {
    BbsHomeDetailAty detail = openTopic(openForum().get(), "下周一物理实验课带好直尺").get();
    ListView l = list(detail);
    // A page holds five replies, so the topic plus one page makes six rows.
    assertEquals("the topic and a page of five replies", 6, Bbs.rows(l).size());
    l.setSelection(l.getCount() - 1);
    LaunchApp.settle(100);
    // After selecting the last row, the scroll listener is called directly with an idle state, as
    // at the end of a real scroll; this is what asks for the next page.
    shadowOf(l).getOnScrollListener().onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    Flows.waitFor("the second page", 10000, () -> Bbs.rows(l).size() == 7);
    assertTrue(Bbs.rows(l).get(6).contains("第6条回复"));

    l.setSelection(0);
    LaunchApp.settle(100);
    PullToRefreshListView pull = detail.findViewById(R.id.choose_homework_LV);
    long t = SystemClock.uptimeMillis();
    // A down at y=20, moves to 120 and 320, then an up drag the list 300 px down from its top,
    // enough for pull.isRefreshing() to hold after the up.
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 120, 0));
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 320, 0));
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 320, 0));
    assertTrue("the pull starts a refresh", pull.isRefreshing());
    Flows.waitFor("the first page again", 10000, () -> !pull.isRefreshing());
    List<String> rows = Bbs.rows(l);
    // The refresh drops the second page and loads only the first again, back to six rows.
    assertEquals(6, rows.size());
    assertTrue(rows.get(1).contains("第1条回复") && rows.get(5).contains("第5条回复"));
  }

  @Test
  public void aNewTopicAppearsInTheList() {
    ActivityController<BbsHomeAty> home = openForum();
    Bbs.tap(home.get().findViewById(R.id.next_BTN));
    Intent i = Flows.next(home.get());
    assertEquals(BbsPostAty.class.getName(), i.getComponent().getClassName());
    // The post screen receives the selected class's id, 101, as CLASS_ID.
    assertEquals(101, i.getIntExtra("CLASS_ID", 0));
    BbsPostAty post = Robolectric.buildActivity(BbsPostAty.class, i).setup().get();
    ((EditText) post.findViewById(R.id.post_title_ET)).setText("明天的数学测验范围");
    ((EditText) post.findViewById(R.id.post_content_ET)).setText("第三章和第四章");
    Bbs.tap(post.findViewById(R.id.next_BTN));
    Flows.waitFor("the topic to be posted", 10000, post::isFinishing);
    assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());

    home.pause().stop().restart().start().resume();
    Flows.waitFor("the new topic on top of the list", 10000,
        () -> topicRows(home.get()).get(0).startsWith("明天的数学测验范围|第三章和第四章|李明"));
    // The stored content is the typed text followed by <br />.
    assertEquals("第三章和第四章<br />", Bbs.topic(101, "明天的数学测验范围").get("TopicContent").getAsString());
  }

  /** Taps send, lets the request go out, then leaves the screen before the answer is in. */
  static void sendAndLeave(ActivityController<?> screen, View send) {
    Bbs.tap(send);
    // The real 100 ms sleep gives the request time to go out before the looper is idled and the
    // screen is paused and stopped. The answer therefore arrives while the screen is stopped.
    try { Thread.sleep(100); } catch (InterruptedException e) { throw new AssertionError(e); }
    shadowOf(Looper.getMainLooper()).idle();
    screen.pause().stop();
  }

  @Test
  public void aTopicOrAReplySentJustBeforeLeavingStillGoesThrough() {
    ActivityController<BbsPostAty> post = Robolectric.buildActivity(BbsPostAty.class,
        Flows.intent(BbsPostAty.class).putExtra("CLASS_ID", 101)).setup();
    ((EditText) post.get().findViewById(R.id.post_title_ET)).setText("周五大扫除分工");
    sendAndLeave(post, post.get().findViewById(R.id.next_BTN));
    // The topic must still be posted, and the screen must still finish, although it was stopped
    // before the answer came.
    Flows.waitFor("the topic to be posted", 10000, post.get()::isFinishing);
    assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());

    String title = "周末数学作业第5题怎么做？";
    int before = Bbs.topic(101, title).get("ReplyCount").getAsInt();
    ActivityController<BbsReplyAty> reply = Robolectric.buildActivity(BbsReplyAty.class,
        Flows.intent(BbsReplyAty.class).putExtra("topicId", 1)).setup();
    ((EditText) reply.get().findViewById(R.id.input_content_ET)).setText("我负责擦黑板");
    sendAndLeave(reply, reply.get().findViewById(R.id.next_BTN));
    Flows.waitFor("the reply to be sent", 10000, reply.get()::isFinishing);
    assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    assertEquals(before + 1, Bbs.topic(101, title).get("ReplyCount").getAsInt());
  }

  /** The device's gallery as the album screen reads it: one photo. */
  public static class Gallery extends ContentProvider {
    /**
     * Path written to the DATA column of the single row. The test sets it before the provider is
     * created and queried.
     */
    static String photo;

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      // The columns are MediaStore image columns. The single row has id 1, the file's real length
      // as its size, and 64x48 to match the JPEG the test writes.
      MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,
          MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA,
          MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
      c.addRow(new Object[] {1, "blackboard", "blackboard.jpg", "image/jpeg", photo, new File(photo).length(), 64, 48});
      return c;
    }

    @Override public String getType(Uri uri) { return "image/jpeg"; }
    /**
     * The write operations do nothing: insert returns null, and delete and update report zero
     * rows.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void aNewTopicTakesAPictureFromTheAlbum() throws Exception {
    File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blackboard.jpg");
    // A real 64x48 JPEG is written, so the post screen has an actual file to send.
    ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
    Gallery.photo = photo.getAbsolutePath();
    // Registering under MediaStore.AUTHORITY routes the album screen's image queries to Gallery.
    Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

    BbsPostAty post = Robolectric.buildActivity(BbsPostAty.class,
        Flows.intent(BbsPostAty.class).putExtra("CLASS_ID", 101)).setup().get();
    Bbs.tap(post.findViewById(R.id.add_imgs_BTN));
    LaunchApp.settle(100);
    PhotoPickDialog pick = null;
    // The picker is a fragment, so it is found among the post screen's fragments; if several
    // match, the last one is used.
    for (Fragment f : post.getSupportFragmentManager().getFragments()) {
      if (f instanceof PhotoPickDialog) pick = (PhotoPickDialog) f;
    }
    Bbs.tap(pick.getView().findViewById(R.id.choose_img_bt));
    Intent albumIntent = Flows.next(post);
    assertEquals(AlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
    AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
    GridView photos = album.findViewById(R.id.local_image_GV);
    assertEquals(1, photos.getAdapter().getCount());
    // A null view at position 0 is enough to select the gallery's only photo.
    photos.performItemClick(null, 0, 0);
    Bbs.tap(album.findViewById(R.id.next_BTN));
    assertTrue(album.isFinishing());
    // The album's result is handed back to the post screen by hand, because the two activities
    // were built separately and Robolectric does not pass the result between them.
    shadowOf(post).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    assertEquals(1, ((GridView) post.findViewById(R.id.choosed_images_GV)).getAdapter().getCount());

    ((EditText) post.findViewById(R.id.post_title_ET)).setText("黑板上的作业");
    Bbs.tap(post.findViewById(R.id.next_BTN));
    Flows.waitFor("the picture and the topic to be sent", 10000, post::isFinishing);
    String content = Bbs.topic(101, "黑板上的作业").get("TopicContent").getAsString();
    // The stored content begins with two <br /> tags, then an img tag whose source is on the
    // server host at port 8037 under /upload/images/2/.
    String prefix = "<br /><br /><img src='http://" + BuildConfigUtil.serverHost + ":8037/upload/images/2/";
    assertTrue(content, content.startsWith(prefix));
    // Cuts the path from /upload/ up to the closing quote of the src. Fetching it from
    // StubServer.FILE_PORT must return content.
    String picture = content.substring(content.indexOf("/upload/"), content.indexOf("' "));
    assertTrue("the picture is kept on the file host", Bbs.get(StubServer.FILE_PORT, picture).length() > 0);
  }
}
