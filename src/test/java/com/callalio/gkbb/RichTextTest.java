/*
 * Renders mixed Chinese text through ImgTxtView.setRichText under Robolectric's native graphics,
 * then inspects the resulting Spanned for its ImageSpans and URLSpans. The embedded elements are
 * inline pictures, LaTeX formulas, HTML tables and expression images. Clicks on URL spans are
 * observed by registering a Links subscriber on the default EventBus only around the click, inside
 * a try/finally. One test drives FormulaParser and BitmapRenderer directly and checks by pixel
 * scans where a table lands between its leading and trailing text.
 */
package com.callalio.gkbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.ImgTxtView;
import com.callalio.gkbb.helper.formula.BitmapRenderer;
import com.callalio.gkbb.helper.formula.FormulaParser;
import com.callalio.gkbb.helper.layout.LatexNode;
import com.callalio.gkbb.utils.ScreenUtils;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;
import com.callalio.gkbb.view.formula.HtmlTableRenderer;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The renderer ImgTxtView.setRichText, as the knowledge reader and the radio detail tab call it. */
@RunWith(com.callalio.hzhomework.students.AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RichTextTest {

  @Before
  public void app() {
    Gk.app();
  }

  /**
   * EventBus subscriber that records each ValueHolder posted while it is registered; greenrobot
   * EventBus finds handlers by the name onEvent, so the method must stay public with this
   * signature.
   */
  public static class Links {
    final List<ValueHolder> posted = new ArrayList<>();

    public void onEvent(ValueHolder h) {
      posted.add(h);
    }
  }

  /**
   * Reports whether the bitmap behind a span has visible ink. A pixel counts when its alpha is
   * above zero and its RGB part, with alpha masked off by 0xffffff, is neither 0xefefef nor
   * 0xffffff; a blank image gives false. The cast throws ClassCastException for any drawable that
   * is not a BitmapDrawable.
   */
  private static boolean drawn(Drawable d) {
    Bitmap b = ((BitmapDrawable) d).getBitmap();
    for (int x = 0; x < b.getWidth(); x++) {
      for (int y = 0; y < b.getHeight(); y++) {
        int p = b.getPixel(x, y);
        if (Color.alpha(p) > 0 && (p & 0xffffff) != 0xefefef && (p & 0xffffff) != 0xffffff) return true;
      }
    }
    return false;
  }

  @Test
  public void rendersTextPictureFormulaTableAndExpression() {
    ImgTxtView view = new ImgTxtView(RuntimeEnvironment.getApplication());
    String base = StoragePaths.getImgDir();
    // The input holds one element of each kind in this order: a {img,...} picture token, a $...$
    // formula, an HTML table and an img tag whose src is an expression. The assertions below index
    // images[0] to images[3] in that order.
    view.setRichText("一次函数的图象{img,2024/09/linear-150-30.png}\n解析式 $y=\\frac{1}{2}x+1$ 取值"
            + "<table><tr><td>x</td><td>0</td></tr><tr><td>y</td><td>1</td></tr></table>"
            + "比例 <img src=\"E\\frac{a}{b}\"> 完", base, false, 17, Color.BLACK);

    Spanned text = (Spanned) view.getText();
    assertTrue(text.toString(), text.toString().startsWith("一次函数的图象"));
    assertTrue(text.toString().contains("解析式") && text.toString().endsWith("完"));
    ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
    // One ImageSpan per embedded element, and each must have non-zero bounds so it takes up room
    // in the line.
    assertEquals(4, images.length);
    for (ImageSpan s : images) {
      assertTrue(s.getDrawable().getBounds().width() > 0 && s.getDrawable().getBounds().height() > 0);
    }
    // the picture keeps its declared 150:30 shape until it arrives; formula, table and
    // expression are drawn
    Drawable picture = images[0].getDrawable();
    // 150 / 30 = 5.0, so the picture's bounds must keep a width-to-height ratio of 5 within 0.1.
    assertEquals(5.0, picture.getBounds().width() / (double) picture.getBounds().height(), 0.1);
    assertTrue("formula drawn", drawn(images[1].getDrawable()));
    assertTrue("table drawn", drawn(images[2].getDrawable()));
    assertTrue("expression drawn", drawn(images[3].getDrawable()));

    // a click on the picture posts the link event with the local file name
    Links links = new Links();
    // The subscriber is registered only for the click loop, so only events posted by these clicks
    // are counted; the finally block unregisters it even if onClick throws, leaving the shared
    // default bus clean for later tests.
    EventBus.getDefault().register(links);
    try {
      for (URLSpan s : text.getSpans(0, text.length(), URLSpan.class)) {
        // Only the span whose URL contains "linear" is clicked, which is why exactly one event is
        // expected.
        if (s.getURL().contains("linear")) ((ClickableSpan) s).onClick(view);
      }
    } finally {
      EventBus.getDefault().unregister(links);
    }
    assertEquals(1, links.posted.size());
    // The event must have type 103, and its extra must start with the image directory passed in as
    // base.
    assertEquals(103, links.posted.get(0).type);
    assertTrue(((String) links.posted.get(0).extra).startsWith(base));
  }

  @Test
  public void aLinkOpensItsWholeAddressCommasIncluded() {
    ImgTxtView view = new ImgTxtView(RuntimeEnvironment.getApplication());
    // The address has a comma inside its query, after the label's comma. The assertions require
    // the whole address, "3,5" included, to reach the event.
    view.setRichText("参考{url,例题,https://example.org/list?ids=3,5}完", StoragePaths.getImgDir(), false, 17, Color.BLACK);

    Spanned text = (Spanned) view.getText();
    Links links = new Links();
    EventBus.getDefault().register(links);
    try {
      for (URLSpan s : text.getSpans(0, text.length(), URLSpan.class)) ((ClickableSpan) s).onClick(view);
    } finally {
      EventBus.getDefault().unregister(links);
    }
    assertEquals(1, links.posted.size());
    assertEquals(1, links.posted.get(0).index);
    assertEquals("https://example.org/list?ids=3,5", links.posted.get(0).extra);
  }

  @Test
  public void aTableOrFormulaWiderThanTheScreenIsShrunkToFitIt() {
    StringBuilder row = new StringBuilder("<tr>");
    // Eight text cells per row make the unscaled table wider than the screen; this is asserted
    // below rather than assumed.
    for (int i = 0; i < 8; i++) row.append("<td>第").append(i).append("组数据</td>");
    String table = "<table>" + row + "</tr>" + row + "</tr></table>";
    HtmlTableRenderer renderer = HtmlTableRenderer.createInstance();
    // whole is the full-size rendering of the same table, used as the reference for its width and
    // aspect ratio.
    renderer.setFileName(StringUtil.encodeName(table));
    Bitmap whole = renderer.render(table);
    StringBuilder sum = new StringBuilder("$S=");
    // Builds S=a_{1}+...+a_{24}+a_{25}: twenty-five subscripted terms on one line.
    for (int i = 1; i <= 24; i++) sum.append("a_{").append(i).append("}+");
    String formula = sum.append("a_{25}$").toString();

    ImgTxtView view = new ImgTxtView(RuntimeEnvironment.getApplication());
    view.setRichText("统计表" + table + "其和" + formula, StoragePaths.getImgDir(), false, 17, Color.BLACK);

    ImageSpan[] images = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ImageSpan.class);
    assertEquals(2, images.length);
    // the table keeps its shape and is shrunk to the screen width minus a margin
    int screen = ScreenUtils.getScreenWidth();
    Rect shown = images[0].getDrawable().getBounds();
    assertTrue(whole.getWidth() + " > " + screen, whole.getWidth() > screen);
    assertTrue("table " + shown.width(), shown.width() < screen);
    // The shrunk table must keep the aspect ratio of the full rendering; the loose 0.5 tolerance
    // allows for width and height each being rounded to whole pixels.
    assertEquals(whole.getWidth() / (double) whole.getHeight(), shown.width() / (double) shown.height(), 0.5);
    // the formula is drawn on one line, far wider than the screen, and shrunk to fit as well
    Rect formulaShown = images[1].getDrawable().getBounds();
    assertTrue("formula " + formulaShown.width(), formulaShown.width() < screen);
  }

  @Test
  public void aTableAfterTextIsDrawnAfterItAndBeforeItsTrailingText() {
    // as the expression pictures draw it: text, a two-column table, text
    BitmapRenderer renderer = new BitmapRenderer();
    renderer.applyTextSpacing(40);
    // The text colour is set before drawChart, so glyphs are drawn opaque and the trailing-text
    // scan can find them.
    renderer.setTextColor(Color.BLACK);
    List<LatexNode> nodes = new ArrayList<>();
    // A two-column table sits between the texts 表前 and 表后. nodes.get(0) is read as the table node,
    // and its offset is where the leading text ends.
    FormulaParser.parse("表前\\tab2{30,50}{a,b}{{c}{d}}表后", nodes);
    renderer.drawChart(nodes);
    Bitmap b = renderer.getBitmap();
    LatexNode table = nodes.get(0);
    // tableEnd is the x where the table's content stops; the trailing scan starts 3 pixels past
    // it.
    float tableEnd = table.getOffset() + table.getContentWidth();

    // the shaded header row starts where the leading text ends, not under it
    int header = -1;
    for (int x = 0; x < b.getWidth() && header < 0; x++) {
      // Scans row y=5 from the left for the first pixel whose RGB equals Color.LTGRAY and stops
      // there. If none is found, header stays -1 and the assertion fails.
      if ((b.getPixel(x, 5) & 0xffffff) == (Color.LTGRAY & 0xffffff)) header = x;
    }
    assertTrue("header at " + header + ", text ends at " + table.getOffset(), header >= (int) table.getOffset());
    // the trailing text is drawn to the right of the table
    boolean trailing = false;
    for (int x = (int) tableEnd + 3; x < b.getWidth(); x++) {
      for (int y = 0; y < b.getHeight(); y++) {
        // Any pixel that is not fully transparent to the right of the table counts as trailing
        // text.
        if (Color.alpha(b.getPixel(x, y)) > 0) trailing = true;
      }
    }
    assertTrue("trailing text after the table", trailing);
  }
}
