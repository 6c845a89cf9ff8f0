/*
 * Drives GlobalSearchAty for the two search types passed in the "seachType" extra. Each test types
 * a query, taps search and waits for the result count label, then taps result rows. It checks
 * which activity each tap starts and with which extras. Each tap is paired with one Gk.nextStarted
 * read, so intents are matched to taps in order.
 */
package com.callalio.gkbb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.gkbb.ui.audio.activity.GlobalSearchAty;
import com.callalio.gkbb.ui.audio.activity.SpecialAlbumAty;
import com.callalio.gkbb.ui.knowledge.activity.KnowSubjectAty;
import com.callalio.gkbb.ui.knowledge.activity.KnowledgeContentAty;
import com.callalio.hzhomework.students.Flows;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Global search, opened from the radio (type 4) and from the knowledge screens (type 1). */
@RunWith(com.callalio.hzhomework.students.AppTestRunner.class)
public class SearchTest {

  @Before
  public void app() {
    Gk.app();
  }

  /**
   * Sets the query, taps search and blocks until the count label reads exactly the expected text,
   * such as "4个结果". The list is returned only then, so its rows belong to this search.
   */
  private static ListView search(GlobalSearchAty a, String text, String results) {
    ((EditText) a.findViewById(R.id.g_search_ed)).setText(text);
    Flows.tap(a.findViewById(R.id.tv_seach));
    TextView count = a.findViewById(R.id.tv_single_seach_result);
    Gk.until(results, () -> results.contentEquals(count.getText()));
    return a.findViewById(R.id.lv_single_result);
  }

  private static android.view.View rowView(ListView list, int i) {
    // Maps a data position to a child view. ListView children are only the visible rows, counted
    // from the first visible position, and header rows come before the data. With one header and
    // first visible 0, data row 1 is child 2. A row scrolled out of view gives null.
    return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
  }

  @Test
  public void radioSearchFindsAudioAndOpensAlbumOrPlayer() {
    Intent i = Gk.intent(GlobalSearchAty.class);
    i.putExtra("seachType", "4");
    ListView list = search(Gk.start(GlobalSearchAty.class, i), "英语", "4个结果");
    // Row 0 opens SpecialAlbumAty with AudioID 101, while row 1 opens AudioPlayAty with AudioID
    // 1101, so the two rows of one result list lead to different screens.
    Flows.tap(rowView(list, 0));
    Intent album = Gk.nextStarted();
    assertEquals(SpecialAlbumAty.class.getName(), album.getComponent().getClassName());
    assertEquals("101", album.getStringExtra("AudioID"));
    Flows.tap(rowView(list, 1));
    Intent play = Gk.nextStarted();
    assertEquals(AudioPlayAty.class.getName(), play.getComponent().getClassName());
    assertEquals("1101", play.getStringExtra("AudioID"));
  }

  @Test
  public void knowledgeSearchFindsStudiesAndOpensTheirScreens() {
    Intent i = Gk.intent(GlobalSearchAty.class);
    i.putExtra("seachType", "1");
    ListView list = search(Gk.start(GlobalSearchAty.class, i), "函数", "3个结果");
    android.view.View chapter = rowView(list, 0);
    assertEquals("数学", ((TextView) chapter.findViewById(R.id.tv_new_know_subName)).getText().toString());
    // Tapping the whole row opens KnowSubjectAty with parentID 2001.
    Flows.tap(chapter);
    Intent sub = Gk.nextStarted();
    assertEquals(KnowSubjectAty.class.getName(), sub.getComponent().getClassName());
    assertEquals(2001, sub.getIntExtra("parentID", 0));

    Flows.tap(rowView(list, 1));
    Intent article = Gk.nextStarted();
    assertEquals(KnowledgeContentAty.class.getName(), article.getComponent().getClassName());
    assertEquals(2002, article.getIntExtra("newsid", 0));
    assertEquals("一次函数", article.getStringExtra("title"));

    // Tapping the subject label inside the row, rather than the row itself, starts a screen whose
    // extras carry path 2 and the subject name.
    Flows.tap(chapter.findViewById(R.id.tv_new_know_subName));
    Intent subject = Gk.nextStarted();
    assertEquals(2, subject.getIntExtra("path", 0));
    assertEquals("数学", subject.getStringExtra("subject"));
  }

  @Test
  public void noMatchShowsTheEmptyPage() {
    Intent i = Gk.intent(GlobalSearchAty.class);
    i.putExtra("seachType", "4");
    GlobalSearchAty a = Gk.start(GlobalSearchAty.class, i);
    ((EditText) a.findViewById(R.id.g_search_ed)).setText("不存在的节目");
    Flows.tap(a.findViewById(R.id.tv_seach));
    // With no match there is no result count to wait for, so the empty page is awaited by its
    // visibility instead.
    Gk.until("the empty page", () -> a.findViewById(R.id.g_search_nore).getVisibility() == android.view.View.VISIBLE);
    assertEquals("学姐电台", ((TextView) a.findViewById(R.id.tv_none_data)).getText().toString());
  }
}
