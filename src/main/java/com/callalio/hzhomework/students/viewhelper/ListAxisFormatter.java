package com.callalio.hzhomework.students.viewhelper;

import c.d.a.a.c.a_2;
import c.d.a.a.d.c_2;

import java.util.List;

public class ListAxisFormatter implements c_2 {

    private List<String> mValues;

    public ListAxisFormatter(List<String> values) {
        this.mValues = values;
    }

    /**
     * Fractional values truncate, e.g. 2.7 gives label 2. Out-of-range values get the first label,
     * so mValues must be non-empty.
     */
    @Override
    public String a(float value, a_2 axis) {
        int index = (int) value;
        if (index < 0 || index >= mValues.size()) {
            value = 0;
        }
        return mValues.get((int) value);
    }

}
