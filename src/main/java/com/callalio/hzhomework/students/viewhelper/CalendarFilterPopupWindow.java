/*
 * Builds the list of date ranges once, in the constructor, and hands it to SingleFilterPopup,
 * which does the showing and selecting. Each entry gets filter type 2, its index as id and its
 * name, and only the first entry, "全部", starts checked.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.bean.famouspaper.FilterDataBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Drop-down of time ranges for the paper lists (filter type 2). A choice carries its begin and end
 * dates (yyyy-MM-dd, "0" for no limit) to the listener and closes the popup.
 */
public class CalendarFilterPopupWindow extends SingleFilterPopup {
    public static final int FILTER_DATE = 2;

    public CalendarFilterPopupWindow(Context context) {
        super(context, buildRanges());
    }

    private static List<FilterDataBean> buildRanges() {
        String[] names = {"全部", "近一周", "近一个月", "近三个月", "近一年"};
        // Day counts line up with the names by index; 0 gives begin and end "0", meaning no limit.
        int[] days = {0, 7, 30, 90, 365};
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Dates are computed when the popup is built, so a popup kept past midnight still offers
        // the previous day's ranges.
        String today = format.format(Calendar.getInstance().getTime());
        List<FilterDataBean> ranges = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            FilterDataBean bean = new FilterDataBean();
            bean.setFilterType(FILTER_DATE);
            bean.setFilterId(i);
            bean.setFilterName(names[i]);
            bean.setChecked(i == 0);
            if (days[i] == 0) {
                bean.setFilterDateBegin("0");
                bean.setFilterDateEnd("0");
            } else {
                Calendar begin = Calendar.getInstance();
                // The begin date is that many days before today: a 30-day range built on the 31st
                // of a 31-day month begins on the 1st and ends today.
                begin.add(Calendar.DAY_OF_YEAR, -days[i]);
                bean.setFilterDateBegin(format.format(begin.getTime()));
                bean.setFilterDateEnd(today);
            }
            ranges.add(bean);
        }
        return ranges;
    }

    public void setListener(SingleFilterListener listener) {
        setOnFilterSelectedListener(listener);
    }

    /**
     * Hands the anchor views to the base class's toggleDropDown.
     */
    public void show(View anchor, RelativeLayout anchorLayout, TextView filterText, FrameLayout foregroundLayout) {
        toggleDropDown(anchor, anchorLayout, filterText, foregroundLayout);
    }
}
