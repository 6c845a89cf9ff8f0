/*
 * Drives the search-more flow under Robolectric with a paused main looper, so each wait or idle
 * call is what lets posted work run. The first test searches a photo of TWO and waits for the
 * server to split it into two pages. It then prints the second page twice: once as an image,
 * checked by the success toast, and once as text, checked by reading the HTML that SaveImageUtil's
 * static WebView last loaded. The other tests open the full-text page from a smart-print question,
 * and check that dragging back up from the answer marks the question tab again; page and
 * scrollBackToTheQuestion are shared by these tests and by other test classes.
 */
package com.callalio.hzhomework.photosearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.photosearch.quesdetail.MoreQuesFragment;
import app.photosearch.quesdetail.QuesDetailFragment;
import app.photosearch.quesdetail.QuesFragment;
import app.photosearch.quesdetail.SmartPrintFragment;

import com.callalio.hzhomework.photosearch.activity.PrintFullTextActivity;
import com.callalio.hzhomework.photosearch.activity.SearchMoreActivity;
import com.callalio.hzhomework.photosearch.activity.SearchResultActivity;
import com.callalio.hzhomework.photosearch.activity.SimilarQuesDetailActivity;
import com.callalio.hzhomework.photosearch.activity.SmartPrintActivity;
import com.callalio.hzhomework.photosearch.activity.SmartPrintMoreActivity;
import com.callalio.hzhomework.photosearch.bean.UploadOcrImageResult;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;
import com.callalio.hzhomework.photosearch.tools.SaveImageUtil;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/** Search more (the photo split into questions by the server), its print, the full-text page of smart print. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchMoreTest {
  /**
   * Two numbered questions separated by a newline; the first test expects exactly two pages from
   * it and tells them apart by "3和4" and "2x+3=11".
   */
  static final String TWO = "1. 已知直角三角形的两条直角边长分别为3和4，求斜边的长。\n2. 解方程：2x+3=11，x=______。";

  /** The page fragment of the class built for the pager position (its QUES_INDEX), else the nth one. */
  static <T extends Fragment> T page(FragmentActivity a, Class<T> cls, int n) {
    int i = 0;
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      // A fragment without arguments counts as not indexed instead of failing on null.
      boolean indexed = f.getArguments() != null && f.getArguments().containsKey("QUES_INDEX");
      // The i++ only runs once the class and view checks pass on an unindexed fragment, so n
      // counts just those. For example, with unindexed views A then B of cls and n = 1, A compares
      // 0 == 1 and moves i to 1, and then B compares 1 == 1 and is returned.
      if (cls.isInstance(f) && f.getView() != null && (indexed ? f.getArguments().getInt("QUES_INDEX") == n : i++ == n)) return cls.cast(f);
    }
    // Fails the test and names the class, index and activity, instead of returning null.
    throw new AssertionError("no " + cls.getSimpleName() + " " + n + " on " + a);
  }

  @Test
  public void searchMoreSplitsThePhotoAndPrintsAQuestionAsImage() throws Exception {
    SearchResultActivity result = Ps.result(Ps.searchByPhoto(TWO));
    Ps.tap(result, R.id.btn_search_more);
    SearchMoreActivity more = Flows.start(SearchMoreActivity.class, Ps.next(result, SearchMoreActivity.class));
    ViewPager pager = more.findViewById(R.id.vp_search_ques);
    // The pager's adapter is filled once the split answer arrives, so the test polls for up to 10
    // seconds until there are exactly two pages.
    Flows.waitFor("the questions on the photo", 10000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
    assertTrue(Ps.html(page(more, QuesFragment.class, 0).getView(), R.id.ll_ques_body).contains("3和4"));
    assertTrue(Ps.html(page(more, QuesFragment.class, 1).getView(), R.id.ll_ques_body).contains("2x+3=11"));

    // Selecting the second page first is what the QUES_INDEX extra of the print intent is checked
    // against below.
    pager.setCurrentItem(1);
    // Print needs a connected printer; the value returned by PrintTest.connectPrinter is finished
    // at once, since only the connection is needed here.
    PrintTest.connectPrinter().finish();
    SaveImageUtil.release(); // no print job left over from an earlier test (a new app has none)
    Ps.tap(more, R.id.btn_smart_print);
    Intent print = Ps.next(more, SmartPrintMoreActivity.class);
    assertEquals(1, print.getIntExtra("QUES_INDEX", -1));
    SmartPrintMoreActivity smart = Flows.start(SmartPrintMoreActivity.class, print);
    // The print screen opens on the page it was given, not on the first one.
    assertEquals(1, ((ViewPager) smart.findViewById(R.id.vp_search_ques)).getCurrentItem());
    View second = page(smart, MoreQuesFragment.class, 1).getView();
    // The image option is ticked on the second page before printing, so this print is confirmed
    // only by the success toast.
    Ps.tap(second.findViewById(R.id.btn_check_image));
    Ps.tap(smart, R.id.btn_smart_print);
    Flows.waitFor("the photo printed", 10000, () -> "打印成功".equals(ShadowToast.getTextOfLatestToast()));

    // the text parts are laid out for the paper (a WebView under Robolectric never reports loaded)
    Ps.tap(second.findViewById(R.id.btn_check_ques_content_info));
    // This second print goes through SaveImageUtil's WebView. Its content is read back from the
    // Robolectric shadow, which keeps the data of the last loadDataWithBaseURL call.
    Ps.tap(smart, R.id.btn_smart_print);
    // The WebView sits in a private static field, so it is reached by reflection; f.get(null)
    // works because the field is static.
    Field f = SaveImageUtil.class.getDeclaredField("webView");
    f.setAccessible(true);
    String paper = shadowOf((WebView) f.get(null)).getLastLoadDataWithBaseURL().data;
    // The paper must hold both the question and the "【答案】" marker; on failure the whole paper is
    // printed as the message.
    assertTrue(paper, paper.contains("2x+3=11") && paper.contains("【答案】"));
    // Releasing again leaves SaveImageUtil's static state empty for the tests that follow.
    SaveImageUtil.release();
  }

  @Test
  public void aQuestionOfSmartPrintOpensItsFullText() throws Exception {
    SearchResultActivity result = Ps.result(Ps.searchByPhoto(SearchResultActivityTest.Q70002));
    // The page count of the result is noted before leaving, because the full-text pager must show
    // the same number of pages.
    int pages = ((ViewPager) result.findViewById(R.id.vp_search_ques)).getAdapter().getCount();
    Ps.tap(result, R.id.btn_smart_print);
    SmartPrintActivity smart = Flows.start(SmartPrintActivity.class, Ps.next(result, SmartPrintActivity.class));
    View body = ((ViewGroup) page(smart, SmartPrintFragment.class, 0).getView().findViewById(R.id.ll_ques_body)).getChildAt(0);
    // A raw ACTION_DOWN at time 0 and an ACTION_UP 10 ms later on the same point (10,10) reach the
    // body's touch handling the way a finger tap would.
    body.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    body.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    Intent full = Ps.next(smart, PrintFullTextActivity.class);
    // The tapped question is index 0, and the full-text pager must open on it.
    assertEquals(0, full.getIntExtra("QUES_INDEX", -1));
    PrintFullTextActivity text = Flows.start(PrintFullTextActivity.class, full);
    ViewPager pager = text.findViewById(R.id.vp_search_ques);
    assertEquals(pages, pager.getAdapter().getCount());
    assertEquals(0, pager.getCurrentItem());
    assertEquals(View.GONE, text.findViewById(R.id.iv_search_image).getVisibility());
    assertEquals(View.GONE, text.findViewById(R.id.ll_bottom).getVisibility());
    // The tab at index pages - 1 is the last one, and its title must be the edit-text string.
    assertEquals(text.getString(R.string.photosearch_edit_text), ((android.widget.TextView) ResultPagesTest.title(text, pages - 1)).getText().toString());
    // The phrase "斜边长为13" comes from Q70002 itself, so this shows the first detail page holds the
    // searched question.
    assertTrue(Ps.html(page(text, QuesDetailFragment.class, 0).getView(), R.id.ll_ques_body).contains("斜边长为13"));
  }

  @Test
  public void scrollingBackUpFromTheAnswerMarksTheQuestionTab() throws Exception {
    Gson gson = new Gson();
    // searchResults is static and set before the activity starts, so the page is built from this
    // one bean without a search. It is wrapped in an ArrayList so the list can be changed, and
    // Gson's lenient parsing accepts the single-quoted JSON with unquoted names.
    SearchMoreActivity.searchResults = new ArrayList<>(Collections.singletonList(
        gson.fromJson("{question:'3和4', answer:'5', hint:'勾股定理'}", UploadOcrImageResult.DataBean.class)));
    // With QUES_SECTION_TYPE 1 the page opens on the answer, which scrollBackToTheQuestion asserts
    // as tab index 1 before it scrolls.
    SearchMoreActivity more = Flows.start(SearchMoreActivity.class, Flows.intent(SearchMoreActivity.class)
        .putExtra("IS_FROM_PRINT", true).putExtra("QUES_SECTION_TYPE", 1));
    assertEquals(0, scrollBackToTheQuestion(page(more, QuesFragment.class, 0).getView()));

    // The same check runs on the similar-question detail screen, which receives its bean as the
    // QUES_DETAIL extra.
    SimilarQuesDetailActivity detail = Flows.start(SimilarQuesDetailActivity.class, Flows.intent(SimilarQuesDetailActivity.class)
        .putExtra("QUES_DETAIL", gson.fromJson("{quesContent:'3和4', quesAnswer:'5'}", SearchQuestionData.DataBean.ListBean.class))
        .putExtra("QUES_SECTION_TYPE", 1));
    assertEquals(0, scrollBackToTheQuestion(Ps.firstQuestion(detail)));
  }

  /** A page opened on the answer (its tab marked), dragged back up to the question; the tab marked then. */
  static int scrollBackToTheQuestion(View page) throws Exception {
    View body = page.findViewById(R.id.ll_ques_body);
    body.setMinimumHeight(3000); // a long question, so the answer lies below the screen
    body.requestLayout();
    // Idling the main looper runs the layout pass, so the getTop values used below are real
    // positions.
    shadowOf(Looper.getMainLooper()).idle();
    // mCurrentIndex is a private field of CommonNavigator, so it is read by reflection; the
    // navigator is the first child of mi_ques_location.
    Field index = CommonNavigator.class.getDeclaredField("mCurrentIndex");
    index.setAccessible(true);
    Object navigator = ((ViewGroup) page.findViewById(R.id.mi_ques_location)).getChildAt(0);
    // Precondition: the page is opened with the answer tab (index 1) marked.
    assertEquals(1, index.get(navigator));
    ScrollView scroll = page.findViewById(R.id.sv_ques_detail);
    scroll.scrollTo(0, page.findViewById(R.id.ll_answer_analise).getTop());
    // The touch-down sent between the two scrolls makes the move back up happen while a touch is
    // in progress, as in a finger drag.
    scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    scroll.scrollTo(0, body.getTop());
    // Idling again lets work posted from the scroll run before the tab index is read.
    shadowOf(Looper.getMainLooper()).idle();
    // Returns 0 when the question tab is marked again.
    return (int) index.get(navigator);
  }
}
