/*
 * Opens the agenda editor for a new event on the date the calendar fragment currently shows.
 */
package app.agenda.summary;

import android.view.View;

import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity;

import java.util.Calendar;

public final class AddEventClickListener implements View.OnClickListener {
    public final AgendaCalendarFragment owner;

    public AddEventClickListener(AgendaCalendarFragment agendaCalendarFragment) {
        owner = agendaCalendarFragment;
    }

    @Override
    public final void onClick(View view) {
        AgendaCalendarFragment editable = owner;
        int initialIndex = AgendaCalendarFragment.initialIndex;
        Calendar calendar = editable.getShowCalendar();
        Calendar today = Calendar.getInstance();
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so only the date is copied and the
        // clock time stays at now; e.g. shown 3 May with now 1 May 14:25 gives 3 May 14:25.
        today.set(1, calendar.get(1));
        today.set(2, calendar.get(2));
        today.set(5, calendar.get(5));
        AgendaEditableActivity.Companion.start(editable.getContext(), null, today.getTimeInMillis());
    }
}
