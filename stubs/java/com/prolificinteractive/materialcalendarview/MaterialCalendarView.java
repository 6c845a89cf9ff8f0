// Stand-in for MaterialCalendarView 1.4.x (com.prolificinteractive:material-calendarview; the served 1.4.3
// is built on the support-library ViewPager, which is not on Maven Central): a month view with previous /
// next month buttons, the week-day names from the configured first day of the week, and a 6 x 7 grid of
// days. Days outside the minimum / maximum date can't be picked; tapping a day selects it and tells the
// OnDateSelectedListener.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class MaterialCalendarView extends LinearLayout {

    /**
     * Fixed in this stub; the library lets the selection color be changed through
     * setSelectionColor and the mcv_selectionColor attribute.
     */
    private static final int SELECTION_COLOR = 0xff32ca73;

    private State state = new State(Calendar.getInstance().getFirstDayOfWeek(), null, null);
    private CalendarDay shownMonth = CalendarDay.today();
    private CalendarDay selectedDate;
    private OnDateSelectedListener listener;

    private final TextView titleView;
    private final TextView previousView;
    private final TextView nextView;
    private final TextView[] weekDayViews = new TextView[7];
    private final TextView[] dayViews = new TextView[42];
    private final CalendarDay[] dayOfView = new CalendarDay[42];

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    /**
     * attrs only reaches LinearLayout here; the library reads its mcv_ attributes, such as the
     * selection color and the first day of the week, from it, which this stub ignores.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        previousView = cell(context, "‹");
        titleView = cell(context, "");
        nextView = cell(context, "›");
        header.addView(previousView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(nextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        // Months change only through these two arrow views and through taps on days of another
        // month; the library's ViewPager also lets the user swipe between months.
        previousView.setOnClickListener(v -> showMonth(shownMonth.getYear(), shownMonth.getMonth() - 1));
        nextView.setOnClickListener(v -> showMonth(shownMonth.getYear(), shownMonth.getMonth() + 1));

        LinearLayout weekRow = row(context);
        for (int i = 0; i < 7; i++) {
            weekDayViews[i] = cell(context, "");
            weekDayViews[i].setTextColor(Color.GRAY);
            weekRow.addView(weekDayViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (int r = 0; r < 6; r++) {
            LinearLayout days = row(context);
            for (int c = 0; c < 7; c++) {
                final int index = r * 7 + c;
                TextView day = cell(context, "");
                day.setOnClickListener(v -> onDayClicked(index));
                dayViews[index] = day;
                days.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        update();
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    public State state() {
        return state;
    }

    public void setCurrentDate(CalendarDay day) {
        if (day != null) {
            showMonth(day.getYear(), day.getMonth());
        }
    }

    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        update();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void showMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        shownMonth = CalendarDay.from(c);
        update();
    }

    private boolean enabled(CalendarDay day) {
        return (state.minimumDate == null || !day.isBefore(state.minimumDate))
                && (state.maximumDate == null || !day.isAfter(state.maximumDate));
    }

    private void onDayClicked(int index) {
        CalendarDay day = dayOfView[index];
        if (day == null || !enabled(day)) {
            return;
        }
        selectedDate = day;
        if (day.getMonth() != shownMonth.getMonth()) {
            showMonth(day.getYear(), day.getMonth());
        } else {
            update();
        }
        if (listener != null) {
            listener.onDateSelected(this, day, true);
        }
    }

    private void update() {
        if (titleView == null) {
            return;
        }
        DateFormatSymbols symbols = DateFormatSymbols.getInstance();
        titleView.setText(symbols.getMonths()[shownMonth.getMonth()] + " " + shownMonth.getYear());
        String[] shortDays = symbols.getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            weekDayViews[i].setText(shortDays[(state.firstDayOfWeek - 1 + i) % 7 + 1]);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(shownMonth.getYear(), shownMonth.getMonth(), 1);
        int lead = (c.get(Calendar.DAY_OF_WEEK) - state.firstDayOfWeek + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < 42; i++) {
            CalendarDay day = CalendarDay.from(c);
            dayOfView[i] = day;
            TextView view = dayViews[i];
            view.setText(String.valueOf(day.getDay()));
            boolean inMonth = day.getMonth() == shownMonth.getMonth();
            boolean selected = day.equals(selectedDate);
            view.setTextColor(selected ? Color.WHITE
                    : !enabled(day) ? Color.LTGRAY : inMonth ? Color.DKGRAY : Color.GRAY);
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTION_COLOR);
                view.setBackground(circle);
            } else {
                view.setBackground(null);
            }
            view.setVisibility(inMonth || i < 35 ? View.VISIBLE : View.INVISIBLE);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        previousView.setEnabled(state.minimumDate == null || monthIndex(state.minimumDate) < monthIndex(shownMonth));
        nextView.setEnabled(state.maximumDate == null || monthIndex(state.maximumDate) > monthIndex(shownMonth));
        previousView.setTextColor(previousView.isEnabled() ? Color.DKGRAY : Color.LTGRAY);
        nextView.setTextColor(nextView.isEnabled() ? Color.DKGRAY : Color.LTGRAY);
    }

    private static int monthIndex(CalendarDay day) {
        return day.getYear() * 12 + day.getMonth();
    }

    /** The calendar's settings: first day of the week and the range of days that can be picked. */
    public class State {
        final int firstDayOfWeek;
        final CalendarDay minimumDate;
        final CalendarDay maximumDate;

        State(int firstDayOfWeek, CalendarDay minimumDate, CalendarDay maximumDate) {
            this.firstDayOfWeek = firstDayOfWeek;
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        private int firstDayOfWeek;
        private CalendarDay minimumDate;
        private CalendarDay maximumDate;

        StateBuilder(State from) {
            firstDayOfWeek = from.firstDayOfWeek;
            minimumDate = from.minimumDate;
            maximumDate = from.maximumDate;
        }

        /** Calendar.SUNDAY .. Calendar.SATURDAY. */
        public StateBuilder setFirstDayOfWeek(int day) {
            firstDayOfWeek = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimumDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maximumDate = day;
            return this;
        }

        public void commit() {
            state = new State(firstDayOfWeek, minimumDate, maximumDate);
            update();
        }
    }
}
