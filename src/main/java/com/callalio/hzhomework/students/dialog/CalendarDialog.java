/*
 * Shows a bottom-anchored, full-width date picker limited to a range that ends yesterday and
 * starts a year and a day before today. The initially selected day comes from the arguments set by
 * newInstance. onCreate computes the range before onCreateView applies it to the calendar, and a
 * tap on a date goes through DateSelectListener, which reports it to the listener and closes the
 * dialog.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.callalio.hzhomework.students.R;

import java.util.Calendar;

public class CalendarDialog extends DialogFragment {
    private Calendar maxDate;
    private Calendar minDate;
    private CalendarDay chosenDay;
    /**
     * Package-private so DateSelectListener can notify it; when null, a tap only closes the
     * dialog.
     */
    OnDayChosenListener listener;

    public void setListener(OnDayChosenListener listener) {
        this.listener = listener;
    }

    public interface OnDayChosenListener{
        void onDayChosen(CalendarDay selectedDate);
    }
    private void findViewsAndSetListener(View view) {
        MaterialCalendarView calendarView=view.findViewById(R.id.calendar_view_dialog);
        // Range and first weekday go through one state edit and take effect on commit, before the
        // current and selected day are set.
        final MaterialCalendarView.StateBuilder builder=calendarView.state().edit();
        builder.setFirstDayOfWeek(1);
        builder.setMinimumDate(CalendarDay.from(minDate));
        builder.setMaximumDate(CalendarDay.from(maxDate));
        builder.commit();
        calendarView.setCurrentDate(chosenDay);
        calendarView.setSelectedDate(chosenDay);
        calendarView.setOnDateChangedListener(new DateSelectListener(this));
    }
    // Selectable range: from one year before yesterday up to yesterday
    private void getBasicData() {
       // Requires the arguments bundle from newInstance; the day stored there becomes both the
       // shown month and the selected date.
       chosenDay=getArguments().getParcelable("CHOOSED_DAY");
        maxDate=Calendar.getInstance();
        // Calendar.add rolls across month and year borders, so on the first of a month the maximum
        // becomes the last day of the previous month.
        maxDate.add(Calendar.DAY_OF_MONTH,-1);
        minDate=Calendar.getInstance();
        minDate.add(Calendar.YEAR, -1);
        minDate.add(Calendar.DAY_OF_MONTH,-1);
    }
    private Context context;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the dates and chosen day are ready when the calendar is
        // configured.
        getBasicData();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view=inflater.inflate(R.layout.dialog_calendar, container);
        findViewsAndSetListener(view);
        return view;

    }
    @Override
    public void onStart() {
        super.onStart();
        // Applied each time the dialog starts: a transparent background, a bottom animation style,
        // and full width with content height.
        Window window=getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.DialogAnimationBottom);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Adds the dialog to the given transaction under tag and commits it, returning the commit
        // id.
        transaction.add(this, tag);
        return transaction.commit();
    }
    public static CalendarDialog newInstance(CalendarDay choosedDay){
        Bundle bundle=new Bundle();
        bundle.putParcelable("CHOOSED_DAY",choosedDay);
        CalendarDialog calendarDialog=new CalendarDialog();
        calendarDialog.setArguments(bundle);
        return calendarDialog;
    }
}
