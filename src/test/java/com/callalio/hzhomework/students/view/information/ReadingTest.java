/*
 * Tests reading against the stub server's article host through InformationActivity,
 * SubjectReadingList and ViewArticle, each test after a fresh login. openSubject taps a subject in
 * the grid, checks the channel and subject tag in the intent it starts, and builds
 * SubjectReadingList from that intent; channelLists then collects one ListView per channel
 * fragment. The tests check a channel's rows and an opened article, that reading it raises its hit
 * count on the server, that a channel of exactly ten articles shows no load-more footer, that
 * scrolling to the end loads the next page, and that collecting an article is kept between
 * openings. hits reads an article's hit count straight from the host's list XML, so counts can be
 * compared before and after opening.
 */
package com.callalio.hzhomework.students.view.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callalio.homework.bbsmodule.Bbs;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/** Reading: a subject's channels, a channel's articles and one article, from the article host. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReadingTest {

  @Before
  public void login() {
    // Runs before every test, so each one starts signed in.
    Flows.login("student01", "123456");
  }

  /** Opens the reading of the subject at this grid position and returns the channel pages' lists. */
  static SubjectReadingList openSubject(int position, String channel, String tag) {
    InformationActivity info = Flows.start(InformationActivity.class, Flows.intent(InformationActivity.class));
    GridView grid = info.findViewById(R.id.gv_info_subject);
    // The item view is taken from the adapter, and the click passes the grid position as both
    // position and id.
    grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    Intent i = Flows.next(info);
    assertEquals(SubjectReadingList.class.getName(), i.getComponent().getClassName());
    assertEquals(channel, i.getStringExtra("channel"));
    assertEquals(tag, i.getStringExtra("subject"));
    // The activity is built from the started intent rather than through Flows.start.
    return Robolectric.buildActivity(SubjectReadingList.class, i).setup().get();
  }

  static List<ListView> channelLists(SubjectReadingList reading) {
    List<ListView> out = new ArrayList<>();
    for (Fragment f : reading.getSupportFragmentManager().getFragments()) {
      // Only channel fragments count, in the order the fragment manager holds them; their views
      // must already exist, which setup in openSubject provides.
      if (f instanceof MainSubjectReadingListFragment) out.add(f.getView().findViewById(R.id.lv_subject_reading));
    }
    return out;
  }

  static String hits(int classId, int articleId) {
    // The article list of a channel class, fetched with the same query string the test expects the
    // app to use, page 1 of up to 80 items.
    String xml = Bbs.get(StubServer.WEB_PORT, "/ShowArticleClass.aspx?IntroNum=80&page=1&ClassID=" + classId);
    String item = xml.substring(xml.indexOf("<i>" + articleId + "</i>"));
    // Cuts from the article's <i>id</i> tag, then takes the text of the first <h> element after
    // it; + 3 skips "<h>". For an id that is not in the XML, indexOf gives -1 and substring
    // throws.
    return item.substring(item.indexOf("<h>") + 3, item.indexOf("</h>"));
  }

  @Test
  public void aSubjectsArticlesListAndOneOpens() {
    SubjectReadingList reading = openSubject(0, "语文", "Yuwen");
    List<ListView> lists = channelLists(reading);
    assertEquals("one page per channel", 2, lists.size());
    ListView list = lists.get(0);
    Flows.waitFor("the channel's articles", 10000, () -> Bbs.rows(list).size() == 2);
    // A row joins title, summary, type, the hits label with the count, and the date with "|"; the
    // regex drops one trailing "|".
    assertEquals("春天的散文|一篇写春天的散文，适合初二学生阅读。|语文阅读|" + hitsLabel(reading) + hits(101, 9001) + "|2024-03-01",
        Bbs.rows(list).get(0).replaceAll("\\|$", ""));
    assertTrue(Bbs.rows(list).get(1).startsWith("古诗两首赏析|"));

    // The count is read before the article opens, so opening it must add exactly one.
    int before = Integer.parseInt(hits(101, 9001));
    // Passing the header count as position makes the click land on the first article, not on a
    // header.
    list.performItemClick(Bbs.row(list, 0), list.getHeaderViewsCount(), 0);
    Intent i = Flows.next(reading);
    assertEquals(ViewArticle.class.getName(), i.getComponent().getClassName());
    assertEquals("9001", i.getStringExtra("sid"));
    ViewArticle article = Robolectric.buildActivity(ViewArticle.class, i).setup().get();
    Flows.waitFor("the article", 10000, () -> article.loaded);
    assertEquals("春天的散文", ((TextView) article.findViewById(R.id.lblArticleTitle)).getText().toString());
    assertEquals("语文阅读", ((TextView) article.findViewById(R.id.lblArticleType)).getText().toString());
    assertTrue(shadowOf(article.webView).getLastLoadDataWithBaseURL().data.contains("<p>春天来了，万物复苏。</p>"));
    assertEquals("reading counts a hit", String.valueOf(before + 1), hits(101, 9001));
  }

  @Test
  public void aChannelOfExactlyTenArticlesShowsAllTen() {
    SubjectReadingList reading = openSubject(1, "数学", "Shuxue");
    ListView list = channelLists(reading).get(0);
    // No footer means the list decided there is no further page; with exactly ten articles a full
    // first page must not ask for more.
    Flows.waitFor("the channel's articles", 10000, () -> list.getAdapter() != null && list.getFooterViewsCount() == 0);
    List<String> rows = Bbs.rows(list);
    assertEquals(rows.toString(), 10, rows.size());
    assertTrue(rows.get(0).startsWith("数学小故事10|"));
    // Articles come newest first, numbered 10 down to 1.
    assertTrue(rows.get(9).startsWith("数学小故事1|"));
  }

  @Test
  public void scrollingToTheEndOfAChannelLoadsItsNextPage() {
    // This channel holds eleven articles: the first page shows ten, from 11 down to 2, and the
    // second page adds the last one.
    ListView list = channelLists(openSubject(2, "英语", "Yingyu")).get(0);
    Flows.waitFor("the first page", 10000, () -> Bbs.rows(list).size() == 10);
    assertTrue(Bbs.rows(list).get(0).startsWith("英语短文11|"));
    list.setSelection(9); // the last article: the (hidden) loading footer comes into view below it
    LaunchApp.settle(100);
    // The list's scroll listener is called directly with SCROLL_STATE_IDLE, the state change a
    // finished scroll would report, since no real scroll happens here.
    shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    Flows.waitFor("the second page", 10000, () -> Bbs.rows(list).size() == 11);
    assertTrue(Bbs.rows(list).get(10).startsWith("英语短文1|"));
  }

  /** Opens the first article of the subject's first channel from the list. */
  static ViewArticle openFirstArticle() {
    SubjectReadingList reading = openSubject(0, "语文", "Yuwen");
    ListView list = channelLists(reading).get(0);
    Flows.waitFor("the channel's articles", 10000, () -> Bbs.rows(list).size() == 2);
    list.performItemClick(Bbs.row(list, 0), list.getHeaderViewsCount(), 0);
    ViewArticle article = Robolectric.buildActivity(ViewArticle.class, Flows.next(reading)).setup().get();
    // Also waits for the collect button, so its label already reflects the collected state from
    // the server.
    Flows.waitFor("the article", 10000, () -> article.loaded && article.collectButton.getVisibility() == View.VISIBLE);
    return article;
  }

  @Test
  public void aCollectedArticleShowsCollectedWhenOpenedAgain() {
    ViewArticle article = openFirstArticle();
    Button collect = article.findViewById(R.id.lblArticleCollect);
    assertEquals("收藏", collect.getText().toString());
    Flows.tap(collect);
    assertEquals("已收藏", collect.getText().toString());
    article.finish();

    Button again = openFirstArticle().findViewById(R.id.lblArticleCollect);
    assertEquals("已收藏", again.getText().toString());
    // Tapping again uncollects the article, which leaves the server as the test found it.
    Flows.tap(again);
    assertEquals("收藏", again.getText().toString());
  }

  static String hitsLabel(SubjectReadingList reading) {
    // The label comes from resources, so the expected row follows the app's own string.
    return reading.getString(R.string.article_hits);
  }
}
