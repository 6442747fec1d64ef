/*
 * Wraps the week calendar view's refreshWeekViews call in a Runnable, so the refresh can be handed
 * off as a task instead of running inline.
 */
package app.habit.calendar;

import com.zalnevan.dotdrip.modules.habit.widget.HabitCalendarWeeksView;

/**
 * HabitCalendarWeeksView 中的自定义 Runnable 类
 *
 */

public final class CalendarWeeksRefreshRunnable implements Runnable {

    public final HabitCalendarWeeksView calendarView;

    public CalendarWeeksRefreshRunnable(HabitCalendarWeeksView calendarView) {
        this.calendarView = calendarView;
    }

    public void run() {
        final HabitCalendarWeeksView calendarView = this.calendarView;
        // The view is held strongly until the task runs.
        calendarView.refreshWeekViews();
    }
}
