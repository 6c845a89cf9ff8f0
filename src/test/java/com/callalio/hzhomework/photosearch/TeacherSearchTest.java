/*
 * Drives the teacher-mode search result screen end to end: each test turns the static
 * ApiConfig.DpUtils.isTeacher flag on and resets it in a finally block, so later tests in the same
 * sandbox start as a student. Each test logs in, picks a photo on the camera screen and starts
 * TeacherSearchResultActivity from the intent that Ps.cropAndSave returns. It then waits for the
 * matched questions to fill the pager. Basket and collect changes go through the server, and the
 * screen updates afterwards. For that reason most checks poll with Flows.waitFor rather than
 * asserting straight after a tap.
 */
package com.callalio.hzhomework.photosearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.photosearch.base.ApiConfig;

import com.callalio.hzhomework.photosearch.activity.CameraActivity;
import com.callalio.hzhomework.photosearch.activity.TeacherSearchResultActivity;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Teacher mode: the search result with the homework basket, and the basket popup. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherSearchTest {

  @Test
  public void teacherAddsTheFoundQuestionToTheBasketAndSeesItInThePopup() throws Exception {
    // This is set before any screen of the flow is built, so each screen sees teacher mode from
    // its start.
    ApiConfig.DpUtils.isTeacher = true;
    try {
      CameraActivity camera = Ps.camera(Ps.loginStudent01());
      Ps.pick(camera, Ps.photo(640, 480, Color.WHITE));
      // Flows.start creates, starts and resumes the activity, then settles 300 ms so its first
      // requests can come back.
      TeacherSearchResultActivity result = Flows.start(TeacherSearchResultActivity.class,
          Ps.cropAndSave(camera, SearchResultActivityTest.Q70002, TeacherSearchResultActivity.class));
      ViewPager pager = result.findViewById(R.id.vp_search_ques);
      // The pager's adapter stays null until the search answer arrives; waitFor idles the main
      // looper every 20 ms for up to 10 s.
      Flows.waitFor("the matched questions", 10000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
      // The first matched question's body must contain the expected wording of the Q70002 text.
      assertTrue(Ps.html(Ps.firstQuestion(result), R.id.ll_ques_body).contains("斜边长为13"));
      assertEquals(View.VISIBLE, Ps.firstQuestion(result).findViewById(R.id.tv_collect_ques).getVisibility());
      TextView add = result.findViewById(R.id.tv_add_remove_ques);
      TextView count = result.findViewById(R.id.tv_ques_count);
      // Before anything is added the count is INVISIBLE rather than GONE, so an empty basket shows
      // no number but keeps its space.
      assertEquals(View.INVISIBLE, count.getVisibility());

      Ps.tap(result, R.id.cl_add_remove_ques);
      // The label, the number and the visibility are checked in one condition, so a partly applied
      // update does not pass.
      Flows.waitFor("the question in the basket", 10000, () -> add.getText().toString().equals(result.getString(R.string.photosearch_remove_ques_cart))
          && "1".equals(count.getText().toString()) && count.getVisibility() == View.VISIBLE);

      Ps.tap(result, R.id.cl_shopping_cart);
      // The latest popup window the application shadow recorded is the one this tap opened.
      PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
      assertTrue(popup.isShowing());
      ListView types = popup.getContentView().findViewById(R.id.ques_statistics_LV);
      // The popup's list is filled after the basket is fetched; one row means the one added
      // question forms a single type group.
      Flows.waitFor("the basket by question type", 10000, () -> types.getAdapter().getCount() == 1);
      // The row is built straight from the adapter, so the check does not depend on the ListView
      // having laid out its children.
      View row = types.getAdapter().getView(0, null, types);
      assertEquals("解答题", ((TextView) row.findViewById(R.id.ques_type_TV)).getText().toString());
      assertEquals("1", ((TextView) row.findViewById(R.id.ques_count_TV)).getText().toString());

      // taken out again: the basket is empty on the server too
      popup.dismiss();
      // The popup is dismissed first, then a second tap on the same control removes the question.
      Ps.tap(result, R.id.cl_add_remove_ques);
      // Removal brings back the add label and hides the count, as at the start.
      Flows.waitFor("the question out of the basket", 10000, () -> add.getText().toString().equals(result.getString(R.string.photosearch_add_ques_cart))
          && count.getVisibility() == View.INVISIBLE);
    } finally {
      ApiConfig.DpUtils.isTeacher = false;
    }
  }

  @Test
  public void aCollectedQuestionIsUncollectedByTheNextTap() throws Exception {
    ApiConfig.DpUtils.isTeacher = true;
    try {
      CameraActivity camera = Ps.camera(Ps.loginStudent01());
      Ps.pick(camera, Ps.photo(640, 480, Color.WHITE));
      TeacherSearchResultActivity result = Flows.start(TeacherSearchResultActivity.class,
          Ps.cropAndSave(camera, SearchResultActivityTest.Q70002, TeacherSearchResultActivity.class));
      ViewPager pager = result.findViewById(R.id.vp_search_ques);
      Flows.waitFor("the matched questions", 10000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
      TextView collect = Ps.firstQuestion(result).findViewById(R.id.tv_collect_ques);
      // The icon starts grey, meaning the question is not collected.
      assertEquals(0xFFCFD8DC, collectIconColor(collect));

      Ps.tap(collect);
      // This is checked without waiting, so the icon must change on the tap itself.
      assertEquals("the collected icon", 0xFFFFC107, collectIconColor(collect));
      // the second tap takes it out again
      Ps.tap(collect);
      assertEquals(0xFFCFD8DC, collectIconColor(collect));
    } finally {
      ApiConfig.DpUtils.isTeacher = false;
    }
  }

  /** The fill of the collect control's icon: amber when collected, grey when not. */
  private static int collectIconColor(TextView collect) {
    // Index 0 of the compound drawables is the left one, and its fill is read as the default
    // colour of its ColorStateList. A missing left drawable, or one that is not a
    // GradientDrawable, fails the test with an exception.
    return ((GradientDrawable) collect.getCompoundDrawables()[0]).getColor().getDefaultColor();
  }

  @Test
  public void basketPopupAfterASearchWithoutMatchesKeepsTheScreen() throws Exception {
    ApiConfig.DpUtils.isTeacher = true;
    try {
      // The token is kept so the second camera screen uses the same login and therefore the same
      // server basket.
      String token = Ps.loginStudent01();
      CameraActivity camera = Ps.camera(token);
      Ps.pick(camera, Ps.photo(640, 480, Color.WHITE));
      TeacherSearchResultActivity found = Flows.start(TeacherSearchResultActivity.class,
          Ps.cropAndSave(camera, SearchResultActivityTest.Q70002, TeacherSearchResultActivity.class));
      ViewPager pager = found.findViewById(R.id.vp_search_ques);
      Flows.waitFor("the matched questions", 10000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
      TextView add = found.findViewById(R.id.tv_add_remove_ques);
      Ps.tap(found, R.id.cl_add_remove_ques);
      // The add must have reached the server before the second search, so that search finds one
      // question already in the basket.
      Flows.waitFor("the question in the basket", 10000, () -> add.getText().toString().equals(found.getString(R.string.photosearch_remove_ques_cart)));

      // the next photo matches no question; the basket still holds the earlier one
      camera = Ps.camera(token);
      Ps.pick(camera, Ps.photo(640, 480, Color.WHITE));
      // This text matches no question, so the result screen gets an empty answer.
      TeacherSearchResultActivity result = Flows.start(TeacherSearchResultActivity.class,
          Ps.cropAndSave(camera, "今天天气很好", TeacherSearchResultActivity.class));
      Flows.waitFor("the search without matches", 10000, () -> result.findViewById(R.id.cl_shopping_cart) != null);
      // The "no question found" panel is shown in place of the pager.
      assertEquals(View.VISIBLE, result.findViewById(R.id.ll_not_get_ques).getVisibility());

      Ps.tap(result, R.id.cl_shopping_cart);
      PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
      assertTrue(popup.isShowing());
      ListView types = popup.getContentView().findViewById(R.id.ques_statistics_LV);
      // The basket popup still lists the question from the first search, grouped as one type.
      Flows.waitFor("the basket by question type", 10000, () -> types.getAdapter().getCount() == 1);
      // the basket's count reaches the screen, which has no question to mark
      TextView count = result.findViewById(R.id.tv_ques_count);
      // The count comes from the basket, not from the shown questions, so it reads 1 on a screen
      // with none.
      Flows.waitFor("the basket count", 10000, () -> "1".equals(count.getText().toString()) && count.getVisibility() == View.VISIBLE);
      // Opening the basket with no matches must not close the screen.
      assertFalse(result.isFinishing());
    } finally {
      ApiConfig.DpUtils.isTeacher = false;
    }
  }

  @Test
  public void aBasketChangeTheServerRefusesLeavesTheQuestionAsItWas() throws Exception {
    ApiConfig.DpUtils.isTeacher = true;
    // The value is captured before login, so the finally block has something to restore even if
    // login fails.
    String token = ApiConfig.DpUtils.userToken;
    try {
      CameraActivity camera = Ps.camera(Ps.loginStudent01());
      Ps.pick(camera, Ps.photo(640, 480, Color.WHITE));
      TeacherSearchResultActivity result = Flows.start(TeacherSearchResultActivity.class,
          Ps.cropAndSave(camera, SearchResultActivityTest.Q70002, TeacherSearchResultActivity.class));
      ViewPager pager = result.findViewById(R.id.vp_search_ques);
      Flows.waitFor("the matched questions", 10000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
      TextView add = result.findViewById(R.id.tv_add_remove_ques);

      // the session has lapsed on the server: it answers the add with a code other than success
      token = ApiConfig.DpUtils.userToken;
      ApiConfig.DpUtils.userToken = "lapsed";
      // Toasts are cleared so that the wait below sees only the toast this tap causes.
      ShadowToast.reset();
      Ps.tap(result, R.id.cl_add_remove_ques);
      Flows.waitFor("the refused add", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
      assertEquals(result.getString(R.string.add_ques_error), ShadowToast.getTextOfLatestToast());
      // A refused add leaves the add label in place.
      assertEquals(result.getString(R.string.photosearch_add_ques_cart), add.getText().toString());

      // in the basket, then refused the removal
      ApiConfig.DpUtils.userToken = token;
      // With the valid token back, the add succeeds, so the removal below starts from a question
      // in the basket.
      Ps.tap(result, R.id.cl_add_remove_ques);
      TextView count = result.findViewById(R.id.tv_ques_count);
      Flows.waitFor("the question in the basket", 10000, () -> add.getText().toString().equals(result.getString(R.string.photosearch_remove_ques_cart))
          && "1".equals(count.getText().toString()));
      ApiConfig.DpUtils.userToken = "lapsed";
      ShadowToast.reset();
      Ps.tap(result, R.id.cl_add_remove_ques);
      Flows.waitFor("the refused removal", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
      // A refused removal shows its own error text, and the label stays on remove.
      assertEquals(result.getString(R.string.remove_ques_error), ShadowToast.getTextOfLatestToast());
      assertEquals(result.getString(R.string.photosearch_remove_ques_cart), add.getText().toString());
    } finally {
      ApiConfig.DpUtils.userToken = token;
      ApiConfig.DpUtils.isTeacher = false;
    }
  }
}
