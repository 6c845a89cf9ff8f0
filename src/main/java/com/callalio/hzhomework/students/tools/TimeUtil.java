/*
 * Parses date strings with SimpleDateFormat in the default time zone, giving epoch milliseconds or
 * a whole-day difference.
 */
package com.callalio.hzhomework.students.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    //将时间转换为long类型
    public static long parseDateToMillis(String dateStr, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            // On a parse failure the initial new Date() stands, so the current time is returned
            // instead of an error.
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    //计算两个日期相隔天数
    public static int daysBetween(String smdate,String bdate)  {
        int days = 0;
        try {
            // Both inputs must match yyyy-MM-dd'T'HH:mm:ss, or 0 is returned.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date d1=sdf.parse(smdate);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(d1);
            Date d2=sdf.parse(bdate);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(d2);
            long time1 = cal1.getTime().getTime();
            long time2 = cal2.getTime().getTime();
            // Partial days round up: 2 days and 1 hour gives about 2.04 and returns 3. A span of
            // -1.5 days rounds toward zero, giving -1.
            double between_days = (double)(time2 - time1)/1000/60/60/24;
            LogUtil.logDebug("day_time_1", String.valueOf(between_days));
            days= (int) Math.ceil(between_days);
            LogUtil.logDebug("day_time_2", String.valueOf(days));
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }
}
