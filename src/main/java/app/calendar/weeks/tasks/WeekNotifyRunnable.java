package app.calendar.weeks.tasks;

import com.zalnevan.dotdrip.modules.calendar.weeks.CalendarWeeksView;

public final class WeekNotifyRunnable implements Runnable
{
    public final CalendarWeeksView owner;
    
    public WeekNotifyRunnable(final CalendarWeeksView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        final CalendarWeeksView owner = this.owner;
        // Reports currentShowCalendar as it is when run() executes, not when the runnable was created.
        // Does nothing without a listener.
        final CalendarWeeksView.OnWeekEventListener listener = owner.listener;
        if (listener != null) {
            listener.onSelectedDayChanged(owner.getCurrentShowCalendar());
        }
    }
}
