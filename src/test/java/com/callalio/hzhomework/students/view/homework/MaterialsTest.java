/*
 * Tests the video paths of finished homework. From the finished answer sheet, the review video and
 * each question's explanation video or video list must play the expected file-host URL. A video
 * screen left while its address loads must still play after it returns, a report on the review
 * video must reach the server store, and a scanned code must open its question's video.
 * finishedSheet builds the intent a homework message sends, and playing waits for a JzvdStd
 * player's data source before reading its URL; the tests use both helpers to reach and check
 * players.
 */
package com.callalio.hzhomework.students.view.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.jzvd.JzvdStd;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.view.common.CaptureActivity;
import com.callalio.hzhomework.students.view.common.CaptureVideoActivity;
import com.callalio.hzhomework.students.view.main.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Videos of homework: the review video, a question's explanation and its list, a scanned video code. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MaterialsTest {

  /** The finished sheet as a homework message opens it (HomeworkMessageFragment.skipToFinishedActivity). */
  static FinishedAnswerSheetActivity finishedSheet(int homeworkId) {
    Intent i = Hw.intent(FinishedAnswerSheetActivity.class);
    // from_which 2 selects the homework-message entry; HOMEWORK_ID, STUDENT_ID (passed as a
    // string) and CLASS_ID pick student 1001's work in class 101.
    i.putExtra("from_which", 2);
    i.putExtra("HOMEWORK_ID", homeworkId);
    i.putExtra("STUDENT_ID", "1001");
    i.putExtra("CLASS_ID", 101);
    return Flows.start(FinishedAnswerSheetActivity.class, i);
  }

  static String playing(android.app.Activity a, int playerId) {
    JzvdStd player = a.findViewById(playerId);
    // The player's data source stays null until the screen sets the video up, so reading the URL
    // earlier would throw.
    Flows.waitFor("the video set up", 10000, () -> player.jzDataSource != null);
    // String.valueOf turns a null current URL into the text "null", so the equality checks fail
    // instead of throwing.
    return String.valueOf(player.jzDataSource.getCurrentUrl());
  }

  @Test
  public void reviewAndQuestionVideosPlayFromTheFinishedSheet() {
    Hw.loginAs(1001, "student01");
    FinishedAnswerSheetActivity sheet = finishedSheet(3);
    Hw.waitText(sheet, "勾股定理小测");
    View review = sheet.findViewById(R.id.iv_review_doc);
    Flows.waitFor("the review video", 10000, () -> review.getVisibility() == View.VISIBLE);
    Hw.tap(review);
    Intent video = Hw.waitNext(sheet, HomeworkVideoActivity.class);
    assertEquals(3, video.getIntExtra("VIDEO_ID", 0));
    HomeworkVideoActivity reviewVideo = Flows.start(HomeworkVideoActivity.class, video);
    assertEquals(Hw.file("/video/3.mp4"), playing(reviewVideo, R.id.video_player));

    // Question 3 has its own explanation video, question 2 a list of teachers' videos.
    GridView cells = sheet.findViewById(R.id.answersheet_gv);
    // Three cells means one cell per question of homework 3 has been drawn; index 2 is the third
    // question.
    Flows.waitFor("answer sheet cells", 10000, () -> cells.getChildCount() == 3);
    Hw.tap(cells.getChildAt(2).findViewById(R.id.rl_record_details_item));
    QuesParseAndLookFragAty ques = Flows.start(QuesParseAndLookFragAty.class, Hw.waitNext(sheet, QuesParseAndLookFragAty.class));
    // Question 303 has its own explanation video, so its play button starts VideoPlayerActivity
    // directly.
    Hw.tap(ResultsTest.page(ques, 303).findViewById(R.id.btn_play_video));
    VideoPlayerActivity player = Flows.start(VideoPlayerActivity.class, Hw.waitNext(ques, VideoPlayerActivity.class));
    assertEquals(Hw.file("/video/3.mp4"), playing(player, R.id.videoplayer_test_homework));

    // Question 302 has a list of teachers' videos, so the same button opens QuesVideoListActivity
    // instead.
    Hw.tap(ResultsTest.page(ques, 302).findViewById(R.id.btn_play_video));
    QuesVideoListActivity list = Flows.start(QuesVideoListActivity.class, Hw.waitNext(ques, QuesVideoListActivity.class));
    ListView rows = list.findViewById(R.id.video_list_listView);
    Flows.waitFor("two videos", 10000, () -> rows.getAdapter().getCount() == 2);
    Hw.waitText(list, "勾股定理的逆定理");
    // Row 1 is the second of the two videos and must play /video/4.mp4.
    Hw.tapRow(rows, 1);
    HomeworkVideoActivity second = Flows.start(HomeworkVideoActivity.class, Hw.waitNext(list, HomeworkVideoActivity.class));
    assertEquals(Hw.file("/video/4.mp4"), playing(second, R.id.video_player));
  }

  @Test
  public void aVideoLeftWhileItLoadsPlaysOnReturn() {
    Hw.loginAs(1001, "student01");
    // Built with an ActivityController so the lifecycle can be stepped one callback at a time
    // instead of being started in one go.
    ActivityController<HomeworkVideoActivity> v = Robolectric.buildActivity(HomeworkVideoActivity.class,
        Hw.intent(HomeworkVideoActivity.class).putExtra("VIDEO_ID", 3).putExtra("VIDEO_TYPE", 2).putExtra("IS_QUES", 1).putExtra("CLOSE_ID", 3));
    // left before the video's address came back
    v.create().start().resume().pause().stop();
    // Lets the pending address request finish while the screen is stopped; after the restart the
    // player must still get the URL.
    LaunchApp.settle(300);
    v.restart().start().resume();
    assertEquals(Hw.file("/video/3.mp4"), playing(v.get(), R.id.video_player));
  }

  @Test
  public void reportingTheReviewVideoReachesTheServer() {
    Hw.loginAs(1001, "student01");
    FinishedAnswerSheetActivity sheet = finishedSheet(3);
    View review = sheet.findViewById(R.id.iv_review_doc);
    Flows.waitFor("the review video", 10000, () -> review.getVisibility() == View.VISIBLE);
    Hw.tap(review);
    HomeworkVideoActivity video = Flows.start(HomeworkVideoActivity.class, Hw.waitNext(sheet, HomeworkVideoActivity.class));
    playing(video, R.id.video_player);
    Hw.tap(video.findViewById(R.id.btn_report_video));
    ((EditText) Hw.lastDialogView(video, R.id.et_report_content)).setText("画面与题目无关");
    // The reason text is typed into the dialog before OK, which sends it with the user and video
    // ids.
    Hw.tap(Hw.lastDialogView(video, R.id.btn_ok));
    Flows.waitFor("the report's answer", 10000, () -> "提交举报成功".equals(ShadowToast.getTextOfLatestToast()));
    // After a successful report no showing dialog fragment holds the OK button. The store must
    // then hold exactly one body: Reason, UserID 1001 and VideoID 3 as JSON.
    assertNull(Hw.dialogView(video.getSupportFragmentManager(), R.id.btn_ok));
    assertEquals(java.util.List.of("{\"Reason\":\"画面与题目无关\",\"UserID\":1001,\"VideoID\":3}"),
        StubServer.store().videoReportsForTest());
  }

  @Test
  public void scannedVideoCodeOpensItsVideo() throws Exception {
    Hw.loginAs(1001, "student01");
    Photos.setUp();
    HomePageActivity home = Flows.start(HomePageActivity.class, Hw.intent(HomePageActivity.class));
    Hw.tap(home.findViewById(R.id.search_layout));
    CaptureActivity scan = Flows.start(CaptureActivity.class, Hw.waitNext(home, CaptureActivity.class));
    // The scanned JSON names question 303 with isparsevideo 1, which leads to CaptureVideoActivity
    // rather than a homework result page.
    Photos.scan(scan, "{\"quesid\":303,\"isparsevideo\":1,\"videoid\":0}");
    CaptureVideoActivity video = Flows.start(CaptureVideoActivity.class, Hw.waitNext(scan, CaptureVideoActivity.class));
    // Polled rather than asserted once, so the URL may arrive after the player is first found.
    Flows.waitFor("the video", 10000, () -> Hw.file("/video/3.mp4").equals(playing(video, R.id.video_parse)));
  }
}
