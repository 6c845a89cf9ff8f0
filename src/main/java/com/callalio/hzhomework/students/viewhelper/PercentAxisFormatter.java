package com.callalio.hzhomework.students.viewhelper;

import c.d.a.a.c.a_2;
import c.d.a.a.d.c_2;

public class PercentAxisFormatter implements c_2 {


    @Override
    public String a(float value, a_2 axis) {
        return (int) value + "%";
    }
}
