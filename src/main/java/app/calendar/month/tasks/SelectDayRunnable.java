/*
 * When run, selects the stored day on the calendar month view, passing true as the second
 * argument; the Calendar reference is kept and read only at run time.
 */
package app.calendar.month.tasks;

import com.zalnevan.dotdrip.modules.calendar.month.CalendarMonthView;

import java.util.Calendar;

public final class SelectDayRunnable implements Runnable
{
    public final CalendarMonthView owner;
    public final Calendar selectedDay;
    
    public SelectDayRunnable(final CalendarMonthView owner, final Calendar selectedDay) {
        this.owner = owner;
        this.selectedDay = selectedDay;
    }
    
    @Override
    public final void run() {
        this.owner.selectDate(this.selectedDay, true);
    }
}
