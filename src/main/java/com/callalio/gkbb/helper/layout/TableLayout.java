/*
 * Measures and draws a grid table from a node's content. Slot 0 holds the row count as text, slot
 * 1 a list of column size strings, and each later slot holds one row's list of cells; a cell is a
 * string, a list of child nodes, or null. measure doubles each column size into a pixel width,
 * finds each row's height from its tallest cell, and places list cells' children at x positions
 * relative to the table's left edge. It also records row heights in columnWidths. draw translates
 * the canvas to the table's top-left corner and reuses those positions, so setColumns and measure
 * must run on this same object before draw.
 */
package com.callalio.gkbb.helper.layout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.callalio.gkbb.helper.formula.PaintManager;

import java.util.List;

public class TableLayout extends LatexNode {
    /**
     * Sets the length of columnWidths; it is set through setColumns before measure.
     */
    private int columns;
    /**
     * measure fills this with one row height per row index below columns. draw reads entry 0 as
     * the header height, so at least one entry is needed.
     */
    private float[] columnWidths;

    public TableLayout() {
    }

    public void setColumns(int column) {
        this.columns = column;
    }

    public TableLayout(String text) {
        primaryText = text;
    }

    public void measure(TableLayout node) {
        PaintManager.getInstance().refreshPaints();
        paint = PaintManager.getInstance().getPaint(1);
        float textSize = paint.getTextSize();

        Object[] param = node.getContent();
        float prevWidth = measureString(node.getPrevText(), paint);
        float backWidth = measureString(node.getBackText(), paint);
        float totalHeight = 0.0f;
        float totalWidth = 0.0f;

        // The array is recreated on each measure, so heights from earlier content do not carry
        // over.
        columnWidths = new float[columns];

        // param[0] is the row count, param[1] the cell sizes, then one list of cells per row
        int rows = Integer.valueOf(param[0].toString());
        List<String> sizeTab = (List<String>) param[1];
        int[] cellSizeTab = new int[sizeTab.size()];

        // Column sizes are doubled into pixels: "10" and "20" give 20 and 40, for a total width of
        // 60. Integer.valueOf throws NumberFormatException on a non-numeric size.
        for (int i = 0; i < sizeTab.size(); i++) {
            cellSizeTab[i] = Integer.valueOf(sizeTab.get(i)) * 2;
            totalWidth += cellSizeTab[i];
        }

        for (int i = 0; i < rows; i++) {
            List<Object> row = (List<Object>) param[i + 2];
            float rowHeight = 0.0f;
            for (int j = 0; j < row.size(); j++) {
                Object cellItem = row.get(j);
                if (cellItem != null) {
                    if (cellItem instanceof String) {
                        // A string cell counts as 1.3 text sizes tall, e.g. 52 at size 40.
                        float cellHeight = textSize * 1.3f;
                        if (rowHeight < cellHeight) {
                            rowHeight = cellHeight;
                        }
                    } else if (cellItem instanceof List) {
                        List<LatexNode> textParam0 = (List<LatexNode>) cellItem;
                        layoutChildren(textParam0);
                        float cellHeight = measureHeight(textParam0);
                        if (rowHeight < cellHeight) {
                            rowHeight = cellHeight;
                        }
                        float accumulator = 0;
                        int startPoint = 0;
                        // The cell's left edge is the sum of the earlier column widths, e.g. 20
                        // for the second column above. Children are then laid side by side from
                        // there.
                        if (j != 0) {
                            for (int a = 0; a < j; a++) {
                                startPoint += cellSizeTab[a];
                            }
                        } else {
                            startPoint = 0;
                        }
                        for (int p = 0; p < textParam0.size(); p++) {
                            accumulator += textParam0.get(p).getWidth();
                            textParam0.get(p).setX(startPoint + accumulator - textParam0.get(p).getWidth());
                        }
                    }
                }
            }
            if (i < columnWidths.length) {
                columnWidths[i] = rowHeight;
            }
            totalHeight += rowHeight;
        }

        // The table is centred on its baseline: two 52 px rows give 104, so ascent and descent are
        // both 52.5.
        ascent = totalHeight / 2.0f + 0.5f;
        descent = totalHeight / 2.0f + 0.5f;

        node.setWidth(prevWidth + totalWidth + backWidth);
        // setBaseline holds the total height, which draw uses for the border length and for
        // vertical centring.
        node.setBaseline(totalHeight);
        node.setContentWidth(totalWidth);
        node.setOffset(prevWidth);
        node.setSpacing(backWidth);
        node.setAscent(ascent);
        node.setDescent(descent);
    }

    /**
     * Draws the header fill, the outer border, a line after each column, and then the cells row by
     * row with a line under each row, from the table's top left corner: after the prev text and
     * centred on y. The back text starts at startX plus the content width.
     */
    public void draw(float x, float y, float offset, LatexNode node, Canvas canvas) {
        float startX = drawPrevText(node, x, y, canvas);
        Object[] param = node.getContent();
        float tabWidth = 0.0f;
        float tabHeight = node.getBaseline();

        // Column widths are recomputed here with the same doubling as in measure, so both agree.
        int row = Integer.valueOf(param[0].toString());
        List<String> sizeTab = (List<String>) param[1];
        int[] cellSizeTab = new int[sizeTab.size()];
        for (int i = 0; i < sizeTab.size(); i++) {
            cellSizeTab[i] = Integer.valueOf(sizeTab.get(i)) * 2;
            tabWidth += cellSizeTab[i];
        }

        paint = PaintManager.getInstance().getPaint(1);
        float textSize = paint.getTextSize();

        Paint maskPaint = PaintManager.getInstance().getPaint(9);

        canvas.save();
        canvas.translate(startX, y - tabHeight / 2.0f);
        // the first row is drawn as a shaded header
        RectF headerRect = new RectF(0, 0, tabWidth, columnWidths[0]);
        Paint headerPaint = new Paint(maskPaint);
        headerPaint.setStyle(Paint.Style.FILL);
        headerPaint.setColor(Color.LTGRAY);

        canvas.drawRect(headerRect, headerPaint);

        canvas.drawLine(0, 0, tabWidth, 0, maskPaint);
        canvas.drawLine(0, 0, 0, tabHeight, maskPaint);
        canvas.drawLine(tabWidth, 0, tabWidth, tabHeight, maskPaint);
        canvas.drawLine(0, tabHeight, tabWidth, tabHeight, maskPaint);
        // Each column gets a line at its right edge, the running sum of widths up to and including
        // it; the last one lies on the right border.
        for (int i = 0; i < cellSizeTab.length; i++) {
            float lineSep = 0.0f;
            for (int p = 0; p <= i; p++) {
                lineSep += cellSizeTab[p];
            }
            canvas.drawLine(lineSep, 0, lineSep, tabHeight, maskPaint);
        }

        float verticalAccumulator = 0.0f;
        for (int i = 0; i < row; i++) {
            List<Object> rowTextItem = (List<Object>) param[i + 2];
            float rowHeight = 0.0f;
            float horizontalAccumulator = 0.0f;
            // rowHeight grows as cells are visited, so each cell is placed against the tallest
            // height seen so far in its row, not the row's final height.
            for (int j = 0; j < rowTextItem.size(); j++) {
                Object textItem = rowTextItem.get(j);
                if (textItem instanceof String) {
                    if (textSize * 1.3f > rowHeight) {
                        rowHeight = textSize * 1.3f;
                    }
                    paint.setTextAlign(Paint.Align.LEFT);
                    Paint.FontMetrics metrics = paint.getFontMetrics();
                    // Text is left-aligned at the cell's left edge, with its baseline one font
                    // descent above the row's current bottom.
                    canvas.drawText(textItem.toString(),
                            horizontalAccumulator,
                            verticalAccumulator + rowHeight - metrics.descent, paint);
                } else if (textItem instanceof List) {
                    List<LatexNode> textParam0 = (List<LatexNode>) textItem;
                    float cellHeight = measureHeight(textParam0);
                    if (cellHeight > rowHeight) {
                        rowHeight = cellHeight;
                    } else {
                        cellHeight = rowHeight;
                    }
                    // The list's baseline sits its deepest descent above the cell bottom; x comes
                    // from the positions set in measure.
                    drawList(textParam0, 0, verticalAccumulator + cellHeight - maxDescent(textParam0), canvas);
                }
                // The next cell's left edge is the sum of the widths through column j.
                horizontalAccumulator = 0.0f;
                for (int p = 0; p <= j; p++) {
                    horizontalAccumulator += cellSizeTab[p];
                }
            }
            verticalAccumulator += rowHeight;
            // A line is drawn under each row at its accumulated bottom.
            canvas.drawLine(0, verticalAccumulator, tabWidth, verticalAccumulator, maskPaint);
        }
        canvas.restore();

        drawBackText(node, startX + node.getContentWidth(), y, canvas);
    }

}
