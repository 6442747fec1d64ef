package app.calendar.month.tasks;

import com.zalnevan.dotdrip.modules.calendar.month.CalendarMonthView;

public final class MonthNotifyRunnable implements Runnable
{
    public final CalendarMonthView owner;
    
    public MonthNotifyRunnable(final CalendarMonthView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        final CalendarMonthView owner = this.owner;
        // The page height is adjusted before the listener receives the shown day. Without a
        // listener, only the adjustment happens.
        owner.adjustPageHeight();
        final CalendarMonthView.MonthViewEvents listener = owner.eventListener;
        if (listener != null) {
            listener.onDateSelected(owner.getCurrentShowCalendar());
        }
    }
}
