package com.callalio.gkbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.ImgTxtView;
import com.callalio.gkbb.utils.StoragePaths;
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

  public static class Links {
    final List<ValueHolder> posted = new ArrayList<>();

    public void onEvent(ValueHolder h) {
      posted.add(h);
    }
  }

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
    view.setRichText("一次函数的图象{img,2024/09/linear-150-30.png}\n解析式 $y=\\frac{1}{2}x+1$ 取值"
            + "<table><tr><td>x</td><td>0</td></tr><tr><td>y</td><td>1</td></tr></table>"
            + "比例 <img src=\"E\\frac{a}{b}\"> 完", base, false, 17, Color.BLACK);

    Spanned text = (Spanned) view.getText();
    assertTrue(text.toString(), text.toString().startsWith("一次函数的图象"));
    assertTrue(text.toString().contains("解析式") && text.toString().endsWith("完"));
    ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
    assertEquals(4, images.length);
    for (ImageSpan s : images) {
      assertTrue(s.getDrawable().getBounds().width() > 0 && s.getDrawable().getBounds().height() > 0);
    }
    // the picture keeps its declared 150:30 shape until it arrives; formula, table and
    // expression are drawn
    Drawable picture = images[0].getDrawable();
    assertEquals(5.0, picture.getBounds().width() / (double) picture.getBounds().height(), 0.1);
    assertTrue("formula drawn", drawn(images[1].getDrawable()));
    assertTrue("table drawn", drawn(images[2].getDrawable()));
    assertTrue("expression drawn", drawn(images[3].getDrawable()));

    // a click on the picture posts the link event with the local file name
    Links links = new Links();
    EventBus.getDefault().register(links);
    try {
      for (URLSpan s : text.getSpans(0, text.length(), URLSpan.class)) {
        if (s.getURL().contains("linear")) ((ClickableSpan) s).onClick(view);
      }
    } finally {
      EventBus.getDefault().unregister(links);
    }
    assertEquals(1, links.posted.size());
    assertEquals(103, links.posted.get(0).type);
    assertTrue(((String) links.posted.get(0).extra).startsWith(base));
  }
}
