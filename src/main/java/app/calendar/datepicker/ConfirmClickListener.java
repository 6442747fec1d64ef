package app.calendar.datepicker;

import android.view.View;

import app.calendar.core.CalendarType;
import app.lunar.LunarCalendar;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

/**
 * Listener for the "Confirm" button in a date picker dialog.
 *
 * Handles the confirmation of a selected date by invoking a listener,
 * converting a lunar date to the solar calendar first.
 * Dismisses the dialog after performing the necessary actions.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final DatePickerDialog panel;

    /**
     * Initializes the listener with a reference to the `DatePickerDialog`.
     *
     * @param panel The date picker dialog that owns this listener.
     */
    public ConfirmClickListener(DatePickerDialog panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        DatePickerDialog panel1 = panel;
        int value = DatePickerDialog.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(panel1, "this$0");

        DatePickerDialog.OnDateSetListener listener = panel1.getListener();

        if (listener != null) {
            int year;
            DatePickerDialog.DisplayMode type = panel1.showType;
            DatePickerDialog.DisplayMode mode = DatePickerDialog.DisplayMode.SHOW_MONTH_DAY;

            if (type == mode) {
                // Month-and-day mode picks no year, so today's year is used (field 1 is
                // Calendar.YEAR).
                year = Calendar.getInstance().get(1);
            } else {
                year = panel1.year;
            }

            int month = panel1.month;
            int day;

            if (panel1.showType == DatePickerDialog.DisplayMode.SHOW_YEAR_MONTH) {
                // Year-and-month mode picks no day, so the first of the month is reported.
                day = 1;
            } else {
                day = panel1.day;
            }

            // Lunar input is converted with its leap-month flag, so the listener always receives a
            // solar date. Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
            if (panel1.calendarType == CalendarType.LUNAR) {
                LunarCalendar util = LunarCalendar.INSTANCE;
                boolean leapFlag = panel1.leapMonth;

                Calendar calendar = util.toSolarCalendar(year, month, day, leapFlag);

                year = calendar.get(1);
                month = calendar.get(2);
                day = calendar.get(5);
            }

            DatePickerDialog.DateSpec spec = new DatePickerDialog.DateSpec();
            spec.setYear(year);
            spec.setMonth(month);
            spec.setDay(day);

            CalendarType type1 = panel1.calendarType;
            Intrinsics.checkNotNullParameter(type1, "<set-?>");
            // Keeps the picker's calendar type even though the date fields are solar after
            // conversion.
            spec.setCalendarType(type1);

            // True only when the year was filled in from today rather than chosen.
            spec.setUseCurrentYear(panel1.showType == mode);

            listener.onDateSet(spec);
        }
        // The dialog is dismissed whether or not a listener was set.
        panel1.dismissSafely();
    }
}
