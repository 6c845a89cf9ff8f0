/*
 * Drives the knowledge screens under Robolectric by handing each screen's started Intent to the
 * next one: subject grid, two levels of the subject list, the article reader and the image
 * browser. Screens are opened with Gk.start, loads are awaited by polling conditions with
 * Gk.until, and Gk.nextStarted returns the Intent that a click launched. The row helpers build
 * rows through the list's adapter, offset past header views, so they see what a tap would hit. Two
 * more tests cover a child level whose list request is held back until its parent has stopped, and
 * the built-in subject list used offline.
 */
package com.callalio.gkbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.callalio.gkbb.helper.ImgTxtView;
import com.callalio.gkbb.ui.knowledge.activity.ImageBrowseActivity;
import com.callalio.gkbb.ui.knowledge.activity.KnowSubjectAty;
import com.callalio.gkbb.ui.knowledge.activity.KnowledgeContentAty;
import com.callalio.gkbb.ui.knowledge.activity.KnowledgeMainAty;
import com.callalio.hzhomework.students.Flows;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Knowledge chain: subjects -> subject tree -> article reader -> image browser. */
@RunWith(com.callalio.hzhomework.students.AppTestRunner.class)
public class KnowledgeTest {

  @Before
  public void app() {
    // Runs before every test, so each test starts from the application state that Gk.app sets up.
    Gk.app();
  }

  /** Clicks row i of a subject list the way a tap does (the screen reads the row's views). */
  private static Intent openRow(KnowSubjectAty a, int i) {
    ListView list = a.findViewById(R.id.knowsubject_lv_knowledge);
    // Adapter positions count header views, so data row 0 sits after them; with one header, row 0
    // is position 1.
    int pos = list.getHeaderViewsCount() + i;
    // Builds a fresh row view and passes it to the click, because the screen's item listener reads
    // data from the clicked view.
    list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    return Gk.nextStarted();
  }

  /** Row i of a subject list as shown: name, second title, child or click count. */
  private static String row(KnowSubjectAty a, int i) {
    ListView list = a.findViewById(R.id.knowsubject_lv_knowledge);
    // getView with a null convertView binds a new row, so the text reflects the adapter's current
    // data rather than a drawn row.
    View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    // The three fields are joined by spaces and trimmed, so an empty last field leaves no trailing
    // space, e.g. "函数 初中函数全梳理 子集:2".
    return (((android.widget.TextView) row.findViewById(R.id.knowsubjectitem_tv_name)).getText() + " "
        + ((android.widget.TextView) row.findViewById(R.id.knowsubjectitem_tv_title2)).getText() + " "
        + ((android.widget.TextView) row.findViewById(R.id.knowsubjectitem_tv_childcount)).getText()).trim();
  }

  private static int rows(KnowSubjectAty a) {
    ListView list = a.findViewById(R.id.knowsubject_lv_knowledge);
    // A missing adapter counts as zero rows, so the Gk.until polls can run before the list is
    // bound; e.g. 4 items with one header and one footer give 2.
    return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
  }

  @Test
  public void subjectsTreeArticleAndImage() {
    // Storage permissions are granted first, because the test later expects a downloaded picture
    // on disk and a saved copy under Pictures.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    KnowledgeMainAty main = Gk.start(KnowledgeMainAty.class, Gk.intent(KnowledgeMainAty.class));
    GridView grid = main.findViewById(R.id.gv_knowledge_main);
    Gk.until("subjects", () -> grid.getCount() == 6);
    // Cell 1 is the second laid-out cell of the grid, and the test expects it to be the maths
    // subject.
    View math = grid.getChildAt(1);
    assertEquals("数学", ((android.widget.TextView) math.findViewById(R.id.tv_videomain_item)).getText().toString());
    Flows.tap(math.findViewById(R.id.re_videomain_item_bag));
    Intent subject = Gk.nextStarted();
    assertEquals(KnowSubjectAty.class.getName(), subject.getComponent().getClassName());
    // The subject screen is told which subject to list through the "path" extra, 2 for maths.
    assertEquals(2, subject.getIntExtra("path", 0));

    KnowSubjectAty top = Gk.start(KnowSubjectAty.class, subject);
    Gk.until("top level of 数学", () -> rows(top) == 2);
    assertEquals("函数 初中函数全梳理 子集:2", row(top, 0));
    assertEquals("勾股定理 直角三角形的边 点击:12", row(top, 1));
    // Tapping a row that has children opens another KnowSubjectAty for that node, identified by
    // parentID.
    Intent chapter = openRow(top, 0);
    assertEquals(2001, chapter.getIntExtra("parentID", 0));

    KnowSubjectAty functions = Gk.start(KnowSubjectAty.class, chapter);
    Gk.until("chapter 函数", () -> rows(functions) == 2);
    Intent article = openRow(functions, 0);
    // A row at the deepest level opens the article reader instead, with the article id in "newsid"
    // and the chapter name in "parentName".
    assertEquals(KnowledgeContentAty.class.getName(), article.getComponent().getClassName());
    assertEquals(2002, article.getIntExtra("newsid", 0));
    assertEquals("函数", article.getStringExtra("parentName"));

    KnowledgeContentAty reader = Gk.start(KnowledgeContentAty.class, article);
    RecyclerView sections = reader.findViewById(R.id.rv_know_content);
    // header + 3 <GKSep> sections (+ the first one's body, expanded) + footer
    Gk.until("sections", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() >= 5);
    // Only the expanded section has a body, so the test waits until a row whose text contains that
    // phrase is attached.
    Gk.until("the open section's body", () -> body(sections, "叫做一次函数") != null);
    ImgTxtView body = body(sections, "叫做一次函数");
    Spanned text = (Spanned) body.getText();
    URLSpan picture = null;
    // If several links contain "linear", the last one found is kept.
    for (URLSpan s : text.getSpans(0, text.length(), URLSpan.class)) {
      if (s.getURL().contains("linear")) picture = s;
    }
    assertTrue("picture link in " + text, picture != null);
    // The expected file name is the encoded relative image path appended to the image directory.
    File downloaded = new File(com.callalio.gkbb.utils.StoragePaths.getImgDir()
        + com.callalio.gkbb.utils.StringUtil.encodeName("2024/09/linear-150-30.png"));
    // The click is made only once the picture is on disk, so the browser opens with a file that
    // already exists.
    Gk.until("picture downloaded", downloaded::exists);
    ((ClickableSpan) picture).onClick(body);
    Intent image = Gk.nextStarted();
    assertEquals(ImageBrowseActivity.class.getName(), image.getComponent().getClassName());

    ImageBrowseActivity browser = Gk.start(ImageBrowseActivity.class, image);
    assertEquals(1, ((ViewPager) browser.findViewById(R.id.view_pager)).getAdapter().getCount());
    File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
    // Files already in Pictures are counted first, so the check below needs exactly one new file
    // from the save.
    int before = pictures.exists() ? pictures.list().length : 0;
    Flows.tap(browser.findViewById(R.id.iv_save));
    Gk.until("picture saved", () -> pictures.exists() && pictures.list().length == before + 1);
  }

  /** A deeper level opens while its parent is still paused; the parent's stop leaves its list request alone. */
  @Test
  public void childLevelListsItsItemsAfterTheParentStops() {
    // The subject intent is built by hand with path 2 instead of going through the grid.
    Intent subject = Gk.intent(KnowSubjectAty.class);
    subject.putExtra("path", 2);
    // An ActivityController is kept so the parent's pause and stop can be driven one step at a
    // time.
    ActivityController<KnowSubjectAty> parent = Robolectric.buildActivity(KnowSubjectAty.class, subject).setup();
    Gk.until("top level of 数学", () -> rows(parent.get()) == 2);
    Intent chapter = openRow(parent.get(), 0);
    // the queue holds the child's list request until the parent has stopped, as a slow network does
    AudioApplication.requestQueue.stop();
    // Pausing the parent before creating the child follows the order Android uses when one screen
    // opens another.
    parent.pause();
    KnowSubjectAty child = Robolectric.buildActivity(KnowSubjectAty.class, chapter).setup().get();
    // The parent stops while the child's request is still queued, which is the case under test.
    parent.stop();
    // Restarting the queue releases the child's request; the wait below passes only if the
    // parent's stop left it in place.
    AudioApplication.requestQueue.start();
    Gk.until("chapter 函数", () -> rows(child) == 2);
  }

  private static ImgTxtView body(RecyclerView sections, String text) {
    // Only attached children are scanned, so a section scrolled out of view is not found; null
    // lets Gk.until keep polling.
    for (int i = 0; i < sections.getChildCount(); i++) {
      View v = sections.getChildAt(i).findViewById(R.id.itv);
      if (v instanceof ImgTxtView && ((ImgTxtView) v).getText().toString().contains(text)) return (ImgTxtView) v;
    }
    return null;
  }

  /** Offline with no saved copy, the knowledge home falls back to its built-in nine subjects. */
  @Test
  public void subjectsFallBackToTheBuiltInListOffline() {
    // Gk.offline runs the block with no network, so the home screen has nothing to load and no
    // saved copy to read.
    Gk.offline(() -> {
      KnowledgeMainAty main = Gk.start(KnowledgeMainAty.class, Gk.intent(KnowledgeMainAty.class));
      GridView grid = main.findViewById(R.id.gv_knowledge_main);
      Gk.until("built-in subjects", () -> grid.getCount() == 9);
    });
  }
}
