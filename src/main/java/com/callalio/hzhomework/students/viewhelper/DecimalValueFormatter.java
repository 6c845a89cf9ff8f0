/*
 * Formats MPAndroidChart value labels by passing each float to AnswerUtils.formatDecimal with 2 as
 * the second argument, ignoring the entry, data set index and view port.
 */
package com.callalio.hzhomework.students.viewhelper;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.callalio.hzhomework.students.tools.AnswerUtils;

/**
 * 图表数值格式化
 */

public class DecimalValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return AnswerUtils.formatDecimal(value,2);
    }
}
