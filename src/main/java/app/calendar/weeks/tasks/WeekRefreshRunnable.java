package app.calendar.weeks.tasks;

import com.zalnevan.dotdrip.modules.calendar.weeks.CalendarWeeksView;

/**
 * Defers updateWeekViews until run() is called, keeping the view referenced until then.
 */
public final class WeekRefreshRunnable implements Runnable
{
    public final CalendarWeeksView owner;
    
    public WeekRefreshRunnable(final CalendarWeeksView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.updateWeekViews();
    }
}
