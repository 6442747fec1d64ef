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
        // The selection is updated before the listener receives selectedDay. Without a listener,
        // only the update happens.
        owner.updateSelection();
        final CalendarMonthView.OnDateChangeListener listener = owner.dateChangeListener;
        if (listener != null) {
            listener.onDateChanged(owner.selectedDay);
        }
    }
}
