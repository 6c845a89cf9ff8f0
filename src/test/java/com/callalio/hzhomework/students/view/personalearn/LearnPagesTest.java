package com.callalio.hzhomework.students.view.personalearn;

import com.callalio.hzhomework.students.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.view.famouspaper.Pv;
import com.callalio.hzhomework.students.view.main.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** My learning: the subjects' chart, a subject's knowledge points, its wrong questions and practice. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w480dp-h1600dp")
public class LearnPagesTest {

  @Test
  public void mySubjectsLeadToWrongQuestionsAndPractice() throws Exception {
    Pv.loginAs(1001, "student01");
    HomePageActivity home = Pv.home();
    home.findViewById(R.id.self_study_layout).performClick();
    IndividualReportActivity learn = Pv.follow(IndividualReportActivity.class);
    View root = learn.getWindow().getDecorView();
    Flows.waitFor("the subjects' chart", 10000, () -> Pv.text(root, "数学") != null);
    Pv.clickRow((ViewGroup) Pv.text(root, "数学").getParent().getParent(), "数学");
    SubjectLearnActivity subject = Pv.follow(SubjectLearnActivity.class);
    // the knowledge-point chart (a web page) reports the point the student taps
    WebView chart = (WebView) ((ViewGroup) subject.findViewById(R.id.error_question_button)).getChildAt(0);
    Object page = shadowOf(chart).getJavascriptInterface("Android");
    page.getClass().getMethod("setChoosedKPoint", String.class, String.class).invoke(page, "202", "全等三角形的判定");
    LaunchApp.settle(200);
    subject.findViewById(R.id.error_question_button).performClick();
    ErrorQuesBookActivity wrong = Pv.follow(ErrorQuesBookActivity.class);
    assertEquals("全等三角形的判定", ((TextView) wrong.findViewById(R.id.homeworkname_TV)).getText().toString());
    subject.findViewById(R.id.ability_raise_button).performClick();
    PersonalityRaiseActivity raise = Pv.follow(PersonalityRaiseActivity.class);
    TextView count = raise.findViewById(R.id.tv_current_type);
    Flows.waitFor("the practice questions on the point", 10000, () -> "1/2".contentEquals(count.getText()));
    assertEquals("全等三角形的判定", ((TextView) raise.findViewById(R.id.tv_current_difficulty)).getText().toString());
  }
}
