/*
 * Labels a chart axis value as a whole percentage by truncating toward zero; for example, 42.9
 * becomes "42%" and -0.5 becomes "0%".
 */
package com.callalio.hzhomework.students.viewhelper;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class PercentAxisFormatter implements IAxisValueFormatter {


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return (int) value + "%";
    }
}
