/*
 * When run, gives the week view's date-selection callback the calendar that the view currently
 * shows. When no callback is registered, it does nothing.
 */
package app.habit.calendar;

import com.zalnevan.dotdrip.modules.habit.widget.HabitCalendarWeeksView;

/**
 * HabitCalendarWeeksView 中的自定义 Runnable 类
 *
 */

public final class CalendarWeeksSelectRunnable implements Runnable {

    public final HabitCalendarWeeksView calendarView;

    public CalendarWeeksSelectRunnable(HabitCalendarWeeksView calendarView) {
        this.calendarView = calendarView;
    }

    public void run() {
        final HabitCalendarWeeksView calendarView = this.calendarView;
        if (calendarView.getWeekViewEvent() != null) {
            // The date passed is the one shown when the task runs, not the one shown when it was
            // created.
            calendarView.getWeekViewEvent().onDateSelected(calendarView.getCurrentShowCalendar());
        }
    }
}
