package app.calendar.month.tasks;

import com.zalnevan.dotdrip.modules.calendar.month.CalendarMonthView;

public final class MonthRefreshRunnable implements Runnable
{
    public final CalendarMonthView owner;
    
    public MonthRefreshRunnable(final CalendarMonthView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        final CalendarMonthView owner = this.owner;
        // Runs in a fixed order: refresh the months, redraw the adapters with a null argument, then
        // adjust the page height.
        owner.refreshVisibleMonths();
        owner.notifyAdapters(null);
        owner.adjustPageHeight();
    }
}
