/*
 * Draws a row of LatexNode items into a new bitmap: drawChart lays them out and measures them,
 * places them left to right, fills the background and then draws them at the tallest ascent. Text
 * size and colour go to the shared PaintManager, the background colour stays here, and getBitmap
 * is null until drawChart runs.
 */
package com.callalio.gkbb.helper.formula;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.callalio.gkbb.helper.layout.LatexNode;

import java.util.List;

public class BitmapRenderer {


    /**
     * Black until setColors or setTextColor replaces it.
     */
    private int backgroundColor = Color.BLACK;
    private Canvas canvas;
    private Bitmap bitmap;

    public void applyTextSpacing(float scale) {
        PaintManager.getInstance().setTextSize(scale);
        PaintManager.getInstance().setSpacing(scale);
    }

    public void drawChart(List<LatexNode> items) {
        LatexNode node = new LatexNode();
        node.layoutChildren(items);
        layoutItems(items);
        int width = Math.max(1, (int) node.measureWidth(items));
        int height = Math.max(1, (int) node.measureHeight(items));
        // Clamped to one pixel, since a width or height of zero makes createBitmap throw.
        bitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        // The largest ascent among the items is passed as the y argument of drawList.
        float ascent = 0;
        float descent = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAscent() > ascent) {
                ascent = items.get(i).getAscent();
            }
            if (items.get(i).getDescent() > descent) {
                descent = items.get(i).getDescent();
            }
        }
        node.drawList(items, 0, ascent, canvas);
    }

    public void setTextColor(int color) {
        // This also makes the background transparent.
        setColors(color, Color.TRANSPARENT);
    }

    public void setColors(int color, int background) {
        backgroundColor = background;
        PaintManager.getInstance().setTextColor(color);
    }

    public void layoutItems(List<LatexNode> items) {
        float fx = 0;
        for (int i = 0; i < items.size(); i++) {
            LatexNode node = items.get(i);
            // Adding 0.5 before truncating rounds to the nearest pixel. For example, widths 10.4
            // and 20.3 give x values of 0 and 10, and the running total is kept as a float so
            // rounding errors do not add up.
            node.setX((int) (0.5f + fx));
            fx += node.getWidth();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
