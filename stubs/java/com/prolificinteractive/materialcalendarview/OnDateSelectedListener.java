// Stand-in for MaterialCalendarView 1.4.x (com.prolificinteractive:material-calendarview, see
// CalendarDay): told when the user taps a day of the calendar.
package com.prolificinteractive.materialcalendarview;

import androidx.annotation.NonNull;

public interface OnDateSelectedListener {

    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
