/*
 * Checks the search-record screen reached from PhotoSearchActivity: records are paged, filtered by
 * subject, reopened and deleted. Records are made either by a real photo search or by search,
 * which sends a request straight to the stub server with the student's token. The record pager has
 * six SubjectFragment pages indexed by their SUBJECT_ID argument; pages maps them by that id, and
 * list selects a page, waits for its view and lays out its RecyclerView by hand so that rows
 * exist. Because of this, tests must reach a page through list before reading its rows.
 */
package com.callalio.hzhomework.photosearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.photosearch.quesdetail.SubjectFragment;

import com.callalio.hzhomework.photosearch.activity.PhotoSearchActivity;
import com.callalio.hzhomework.photosearch.activity.SearchResultActivity;
import com.callalio.hzhomework.photosearch.activity.SearcherRecordActivity;
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/** The search records: kept per subject, reopened, deleted. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearcherRecordActivityTest {

  static RecyclerView list(SearcherRecordActivity a, int page) {
    ViewPager pager = a.findViewById(R.id.vp_paper_list);
    pager.setCurrentItem(page);
    // The fragment for a page may not exist yet after setCurrentItem, so the wait covers both a
    // missing fragment and one without a view.
    Flows.waitFor("record page " + page, 5000, () -> pages(a).get(page) != null && pages(a).get(page).getView() != null);
    RecyclerView rv = pages(a).get(page).getView().findViewById(R.id.rv_list);
    // Width exactly 320 and height at most 2000; without a measure and layout the RecyclerView
    // would have no child views to tap or read.
    rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
    rv.layout(0, 0, 320, 2000);
    return rv;
  }

  /** The record pages by subject id (the pages are 全部 = 0, then the subjects 1..5 in order). */
  static List<SubjectFragment> pages(SearcherRecordActivity a) {
    List<SubjectFragment> out = new ArrayList<>();
    // Six null slots come first, so set can place each fragment at its id; a page not created yet
    // stays null.
    for (int i = 0; i < 6; i++) out.add(null);
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      // A SUBJECT_ID outside 0..5 would throw IndexOutOfBoundsException here.
      if (f instanceof SubjectFragment) out.set(f.getArguments().getInt("SUBJECT_ID"), (SubjectFragment) f);
    }
    return out;
  }

  /** A search the server keeps as a record of the student, made straight on the server. */
  static void search(String token, String text) throws Exception {
    // The request goes straight to the stub server's API port, with an empty osskey and the text
    // URL-encoded as UTF-8.
    HttpURLConnection c = (HttpURLConnection) new URL("http://" + BuildConfigUtil.serverHost + ":" + StubServer.API_PORT
        + "/photosearch/searchQuestion?osskey=&context=" + URLEncoder.encode(text, "UTF-8")).openConnection();
    c.setRequestProperty("User-Token", token);
    // Reading the body to the end makes sure the server has handled the search before the method
    // returns.
    c.getInputStream().readAllBytes();
  }

  @Test
  public void scrollingToTheEndLoadsMoreRecords() throws Exception {
    String token = Ps.loginStudent01();
    // Eleven records are made, one more than a page of ten, so only a scroll to the end can show
    // the eleventh.
    for (int i = 1; i <= 11; i++) search(token, "第" + i + "条搜索记录");
    PhotoSearchActivity ps = Flows.start(PhotoSearchActivity.class, Flows.intent(PhotoSearchActivity.class)
        .putExtra(app.photosearch.base.ApiConfig.DpUtils.EXTRA_SEARCH_CONTENT, token));
    Ps.tap(ps, R.id.btn_next);
    SearcherRecordActivity records = Flows.start(SearcherRecordActivity.class, Ps.next(ps, SearcherRecordActivity.class));
    ViewPager pager = records.findViewById(R.id.vp_paper_list);
    Flows.waitFor("the subject pages", 10000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
    RecyclerView all = list(records, 0);
    Flows.waitFor("a page of ten records", 10000, () -> all.getAdapter().getItemCount() == 10);

    // The list is laid out again at 400 high, so ten rows no longer fit and it can scroll.
    all.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    all.layout(0, 0, 320, 400);
    // Scrolling 5000 px reaches the end of the list, and the test expects the next page to be
    // loaded, giving 11 items.
    all.scrollBy(0, 5000);
    Flows.waitFor("the next page of records", 10000, () -> all.getAdapter().getItemCount() == 11);
  }

  @Test
  public void recordsBySubjectReopenAndDelete() throws Exception {
    // One photo search of a maths question leaves one record for student 01.
    Ps.result(Ps.searchByPhoto("解方程：2x+3=11，x=______。")).finish();
    PhotoSearchActivity ps = Flows.start(PhotoSearchActivity.class, Flows.intent(PhotoSearchActivity.class)
        .putExtra(app.photosearch.base.ApiConfig.DpUtils.EXTRA_SEARCH_CONTENT, Ps.loginStudent01()));
    Ps.tap(ps, R.id.btn_next);
    SearcherRecordActivity records = Flows.start(SearcherRecordActivity.class, Ps.next(ps, SearcherRecordActivity.class));
    ViewPager pager = records.findViewById(R.id.vp_paper_list);
    Flows.waitFor("the subject pages", 10000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);

    RecyclerView all = list(records, 0);
    Flows.waitFor("the records", 10000, () -> all.getAdapter().getItemCount() > 0);
    all.measure(0, 0); all.layout(0, 0, 320, 2000);
    // The first record under 全部 must carry the 数学 subject label.
    assertEquals("数学", ((TextView) all.getChildAt(0).findViewById(R.id.tv_record_subject)).getText().toString());
    RecyclerView english = list(records, 3);
    // Page 3 has no records, so the wait is for its empty view to be shown, not for rows.
    Flows.waitFor("the english page", 10000, () -> pages(records).get(3).getView().findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
    // Page 2 is the maths page, which holds the record.
    RecyclerView maths = list(records, 2);
    Flows.waitFor("the maths records", 10000, () -> maths.getAdapter().getItemCount() > 0);

    // reopening the record shows its questions again
    maths.measure(0, 0); maths.layout(0, 0, 320, 2000);
    Ps.tap(maths.getChildAt(0));
    Intent reopen = Ps.next(records, SearchResultActivity.class);
    assertTrue(reopen.getBooleanExtra("IS_FROM_SEARCH_RECORD", false));
    SearchResultActivity result = Ps.result(reopen);
    assertTrue(Ps.html(Ps.firstQuestion(result), R.id.ll_ques_body).contains("2x+3=11"));
    // Finishing the reopened result returns to the record screen for the delete steps.
    result.finish();

    // edit mode: tick the record, delete it
    int before = maths.getAdapter().getItemCount();
    Ps.tap(records, R.id.next_IBTN);
    // In edit mode, tapping the row ticks it and shows the delete button, instead of reopening the
    // record.
    Ps.tap(maths.getChildAt(0));
    View delete = pages(records).get(2).getView().findViewById(R.id.btn_delete_record);
    assertEquals(View.VISIBLE, delete.getVisibility());
    Ps.tap(delete);
    // The adapter count drops by one once the server confirms the delete.
    Flows.waitFor("the record deleted", 10000, () -> maths.getAdapter().getItemCount() == before - 1);
  }
}
