/*
 * Plain data holder for one table cell: its markup, size, span counts, margins and parsed elements
 * grouped by line within the cell.
 */
package com.callalio.gkbb.view.formula;

import java.util.List;
import java.util.Map;

public class TableCell {
    public String style;

    public String content;

    public int index = 0;

    public int row;

    public int width;

    public int height;

    public int rowspan;

    public int colspan;

    public int[] margins;

    public boolean isHeader = false;

    //保存单元格内部单个元素信息的map，key为row。value为行内的单元格元素
    public Map<Integer, List<CellElement>> elementsByRow;

    @Override
    public String toString() {
        // The text form lists content, size and spans only, leaving out style, index, row, margins
        // and the header flag.
        return "Td{" +
                ", td='" + content + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", rowspan=" + rowspan +
                ", colspan=" + colspan +
                '}';
    }
}
