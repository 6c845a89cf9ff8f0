/*
 * Passes a date tapped in CalendarDialog's calendar to the dialog's listener, when one is set, and
 * then dismisses the dialog, so one tap both reports the day and closes the picker.
 */
package com.callalio.hzhomework.students.dialog;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

class DateSelectListener implements OnDateSelectedListener {
    final CalendarDialog dialog;
    DateSelectListener(CalendarDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (dialog.listener != null) {
            dialog.listener.onDayChosen(date);
        }
        dialog.dismiss();
    }
}
