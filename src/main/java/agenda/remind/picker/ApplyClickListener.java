/*
 * Handles the apply tap of an AgendaTimePickerSheet. When a time-change listener is set, it copies
 * the sheet's start and end year, month, day, hour and minute into two new CalendarSnapshot
 * objects and passes both to it, start first.
 */
package agenda.remind.picker;

import android.view.View;

public final class ApplyClickListener implements View.OnClickListener {
    public final AgendaTimePickerSheet owner;

    public ApplyClickListener(AgendaTimePickerSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AgendaTimePickerSheet owner = this.owner;
        AgendaTimePickerSheet.TimeChangeListener listener = owner.timeChangeListener;
        if (listener != null) {
            AgendaTimePickerSheet.CalendarSnapshot start = new AgendaTimePickerSheet.CalendarSnapshot();
            start.year = owner.startYear;
            start.month = owner.startMonth;
            start.day = owner.startDay;
            start.hour = owner.startHour;
            start.minute = owner.startMinute;
            AgendaTimePickerSheet.CalendarSnapshot end = new AgendaTimePickerSheet.CalendarSnapshot();
            end.year = owner.endYear;
            end.month = owner.endMonth;
            end.day = owner.endDay;
            end.hour = owner.endHour;
            end.minute = owner.endMinute;
            listener.onTimeChanged(start, end);
        }
        // Dismissal runs whether or not a listener was set, so an apply tap closes the sheet even
        // when nothing is reported.
        owner.dismissSafely();
    }
}
