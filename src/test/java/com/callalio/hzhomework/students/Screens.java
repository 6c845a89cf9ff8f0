/*
 * Turns a view hierarchy into text or a PNG for inspection. dump walks the tree depth-first and
 * writes one indented line per visible view: its class, its id name, its text if it is a TextView,
 * and its bounds. png draws a laid-out view into a bitmap of its own size and writes that under
 * target.
 */
package com.callalio.hzhomework.students;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test helpers: dump a view tree as text, render a view to a PNG. */
public final class Screens {
  private Screens() {}

  public static String dump(View root) {
    StringBuilder sb = new StringBuilder();
    dump(root, 0, sb);
    return sb.toString();
  }

  private static void dump(View v, int depth, StringBuilder sb) {
    // Both INVISIBLE and GONE views are skipped, and so is their whole subtree.
    if (v.getVisibility() != View.VISIBLE) return;
    for (int i = 0; i < depth; i++) sb.append("  ");
    sb.append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      String name;
      try {
        name = v.getResources().getResourceName(v.getId());
      } catch (Resources.NotFoundException e) {
        // An id with no resource entry, such as one generated at runtime, is printed in hex.
        name = "0x" + Integer.toHexString(v.getId());
      }
      sb.append(" id=").append(name);
    }
    if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
    // Left and top are relative to the parent, not to the screen.
    sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
        .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
    }
  }

  public static File png(View view, String name) throws IOException {
    // createBitmap throws on zero width or height, so the view must already be measured and laid
    // out.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and an existing file of the same name is
    // overwritten.
    File out = new File("target", name);
    try (FileOutputStream os = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    return out;
  }
}
