/*
 * Turns a chart axis value into a label by truncating it to an index in a list of strings. Values
 * outside the list fall back to the first label.
 */
package com.callalio.hzhomework.students.viewhelper;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class ListAxisFormatter implements IAxisValueFormatter {

    private List<String> mValues;

    public ListAxisFormatter(List<String> values) {
        this.mValues = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        // For example, 2.7 gives label 2, while -1 or 5 with three labels give label 0. At least
        // one label is needed, since index 0 is read.
        if (index < 0 || index >= mValues.size()) {
            value = 0;
        }
        return mValues.get((int) value);
    }

}
