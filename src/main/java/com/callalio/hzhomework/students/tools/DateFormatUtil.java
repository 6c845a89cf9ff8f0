/*
 * Formats the current date as yyyy-MM-dd, the form CheckVersionCallback compares against its
 * stored check date.
 */
package com.callalio.hzhomework.students.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    //获取当前年月日
    public static String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();
        return sdf.format(date);
    }
}
