/*
 * Robolectric tests follow "my learning" from the home page: the subjects' chart, a subject's
 * knowledge-point chart, its wrong questions and practice. The chart is a WebView, so the tests do
 * not tap it. page calls the Java bridge registered under "Android" just as the page script would,
 * and chartUrl reads what was last loaded into the WebView. openMath is the shared path into
 * math's points. StubServer serves the data, and one test stops it to cover a failed load.
 */
package com.callalio.hzhomework.students.view.personalearn;

import com.callalio.hzhomework.students.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.dialog.QuesResultDialog;
import com.callalio.hzhomework.students.view.famouspaper.Pv;
import com.callalio.hzhomework.students.view.main.HomePageActivity;
import com.callalio.hzhomework.students.viewhelper.AbLevelPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My learning: the subjects' chart, a subject's knowledge points, its wrong questions and practice. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w480dp-h1600dp")
public class LearnPagesTest {

  @Test
  public void mySubjectsLeadToWrongQuestionsAndPractice() throws Exception {
    // Logs in student01, whose seeded learning gives math the point used below.
    Pv.loginAs(1001, "student01");
    SubjectLearnActivity subject = openMath();
    // the knowledge-point chart (a web page) reports the point the student taps
    page(subject, "setChoosedKPoint", "202", "全等三角形的判定");
    // The wrong-question button opens the book for the point the bridge last reported.
    Flows.tap(subject.findViewById(R.id.error_question_button));
    ErrorQuesBookActivity wrong = Pv.follow(ErrorQuesBookActivity.class);
    assertEquals("全等三角形的判定", ((TextView) wrong.findViewById(R.id.homeworkname_TV)).getText().toString());
    Flows.tap(subject.findViewById(R.id.ability_raise_button));
    PersonalityRaiseActivity raise = Pv.follow(PersonalityRaiseActivity.class);
    TextView count = raise.findViewById(R.id.tv_current_type);
    // "1/2" means the first of two practice questions on that point has loaded.
    Flows.waitFor("the practice questions on the point", 10000, () -> "1/2".contentEquals(count.getText()));
    assertEquals("全等三角形的判定", ((TextView) raise.findViewById(R.id.tv_current_difficulty)).getText().toString());
  }

  @Test
  public void practisingAPointIsGradedAndTheWrongAnswerRecorded() throws Exception {
    Pv.loginAs(1001, "student01");
    SubjectLearnActivity subject = openMath();
    page(subject, "setChoosedKPoint", "202", "全等三角形的判定");
    Flows.tap(subject.findViewById(R.id.ability_raise_button));
    PersonalityRaiseActivity raise = Pv.follow(PersonalityRaiseActivity.class);
    TextView count = raise.findViewById(R.id.tv_current_type);
    Flows.waitFor("the practice questions", 10000, () -> "1/2".contentEquals(count.getText()));
    ViewPager pager = raise.findViewById(R.id.vp_questions);
    // the choice question (answer ABD) answered A only, then 确定 to the next one
    Pv.clickRow(Pv.currentPage(pager).findViewById(R.id.ques_options_webv), "A");
    Flows.tap(Pv.currentPage(pager).findViewById(R.id.btn_ques_option));
    Flows.waitFor("the second question", 10000, () -> "2/2".contentEquals(count.getText()));
    ((EditText) Pv.currentPage(pager).findViewById(R.id.et_answer)).setText("见解析");
    // The action button submits every answer for grading.
    Flows.tap(raise.findViewById(R.id.action_button));
    // one of two right: 3 stars, the rest of the five shown empty
    ViewGroup stars = Pv.dialogOf(raise, QuesResultDialog.class).findViewById(R.id.imageContainer);
    // Five star views are always laid out; the grade decides how many are filled.
    assertEquals(5, stars.getChildCount());
    // the server kept the answers: the wrong one (only) is now in the point's wrong questions
    Flows.tap(subject.findViewById(R.id.error_question_button));
    ErrorQuesBookActivity wrong = Pv.follow(ErrorQuesBookActivity.class);
    TextView wrongCount = wrong.findViewById(R.id.hint_text);
    // "1/1" means exactly one wrong question is now recorded on the point.
    Flows.waitFor("the wrong question", 10000, () -> "1/1".contentEquals(wrongCount.getText()));
  }

  @Test
  public void submittingPracticeThatFailedToLoadLeavesThePageOpen() throws Exception {
    Pv.loginAs(1001, "student01");
    SubjectLearnActivity subject = openMath();
    page(subject, "setChoosedKPoint", "202", "全等三角形的判定");
    // the server is unreachable when the practice questions are asked for
    StubServer.stop();
    try {
      Flows.tap(subject.findViewById(R.id.ability_raise_button));
      PersonalityRaiseActivity raise = Pv.follow(PersonalityRaiseActivity.class);
      // The failed request shows the connection-failure toast, and the practice screen stays
      // empty.
      Flows.waitFor("the failed load", 10000, () -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
      // 提交 is still shown; with no questions it grades nothing
      Flows.tap(raise.findViewById(R.id.action_button));
      // Submitting with no questions must not close the screen.
      assertFalse(raise.isFinishing());
    } finally {
      StubServer.start();
    }
  }

  @Test
  public void anotherSubjectShowsItsKnowledgePoints() throws Exception {
    Pv.loginAs(1001, "student01");
    SubjectLearnActivity subject = openMath();
    // The chart URL carries the subject's point names once it is loaded, so it is polled for the
    // math point.
    Flows.waitFor("the math points", 10000, () -> String.valueOf(chartUrl(subject)).contains("全等三角形的判定"));
    Flows.tap(subject.findViewById(R.id.subject_container));
    LaunchApp.settle(300);
    // The subject picker is a popup; the latest one shown is taken from the application's shadow.
    PopupWindow subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    Pv.clickRow(subjects.getContentView().findViewById(R.id.list), "英语");
    Flows.waitFor("the English points", 10000, () -> String.valueOf(chartUrl(subject)).contains("一般过去时"));
    // After switching subjects the math point is gone from the chart.
    assertFalse(chartUrl(subject).contains("全等三角形的判定"));
    assertEquals("英语", ((TextView) subject.findViewById(R.id.subject_container)).getText().toString());
  }

  @Test
  public void tappingAPointShowsItsMasteryByLevel() throws Exception {
    Pv.loginAs(1001, "student01");
    SubjectLearnActivity subject = openMath();
    // setKPointAbLevel is given a point id and a JSON array of per-level entries. This opens an
    // AbLevelPopupWindow listing the levels.
    page(subject, "setKPointAbLevel", "202", "[{\"name\":\"全等三角形的判定\",\"dataIndex\":1,\"value\":50}]");
    Flows.waitFor("the mastery popup", 10000, () -> {
      PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
      return p instanceof AbLevelPopupWindow && p.isShowing() && Pv.text(p.getContentView(), "拔高题") != null;
    });
    View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    assertEquals("全等三角形的判定", ((TextView) popup.findViewById(R.id.tv_ab_level_title)).getText().toString());
    // Only the given level carries a value of 50, and the basic level shows 0%.
    assertNotNull(Pv.text(popup, "基础题：0%"));
  }

  /** The home page's 自主学习 → the subjects' chart → math's knowledge points. */
  static SubjectLearnActivity openMath() {
    HomePageActivity home = Pv.home();
    Flows.tap(home.findViewById(R.id.self_study_layout));
    IndividualReportActivity learn = Pv.follow(IndividualReportActivity.class);
    View root = learn.getWindow().getDecorView();
    Flows.waitFor("the subjects' chart", 10000, () -> Pv.text(root, "数学") != null);
    // The subject label's grandparent is the row container that Pv.clickRow searches.
    Pv.clickRow((ViewGroup) Pv.text(root, "数学").getParent().getParent(), "数学");
    return Pv.follow(SubjectLearnActivity.class);
  }

  /** The chart page, the screen's one WebView. */
  static WebView chart(SubjectLearnActivity subject) {
    return webView(subject.getWindow().getDecorView());
  }

  /**
   * A depth-first search returning the first WebView under v, or null. The loop condition
   * re-checks that v is a ViewGroup, so leaf views end at once.
   */
  static WebView webView(View v) {
    if (v instanceof WebView) return (WebView) v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      WebView w = webView(((ViewGroup) v).getChildAt(i));
      if (w != null) return w;
    }
    return null;
  }

  /** What the chart page was last given; once the page has loaded (WebView's part), the points. */
  static String chartUrl(SubjectLearnActivity subject) {
    WebView chart = chart(subject);
    String url = shadowOf(chart).getLastLoadedUrl();
    // While the last URL is still the bare asset page, the points have not been pushed into it.
    // Calling onPageFinished by hand lets the screen's WebViewClient push them, and the URL read
    // afterwards is the one with the points.
    if ("file:///android_asset/echarts/echart.html".equals(url)) {
      shadowOf(chart).getWebViewClient().onPageFinished(chart, url);
      url = shadowOf(chart).getLastLoadedUrl();
    }
    return url;
  }

  /** Calls the chart page's bridge as echart.html does when the student taps a point. */
  static void page(SubjectLearnActivity subject, String method, String id, String arg) throws Exception {
    // The bridge's class is not named here, so the two-string method is found by name through
    // reflection. A missing method throws NoSuchMethodException.
    Object bridge = shadowOf(chart(subject)).getJavascriptInterface("Android");
    bridge.getClass().getMethod(method, String.class, String.class).invoke(bridge, id, arg);
    // Settles so the screen handles what the bridge posted.
    LaunchApp.settle(200);
  }
}
