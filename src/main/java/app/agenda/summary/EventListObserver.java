/*
 * Rebuilds the calendar fragment's schedule list whenever the observed event entries change. The
 * list argument is never read and serves only as a signal, and each change is logged.
 */
package app.agenda.summary;

import androidx.lifecycle.Observer;

import app.agenda.entry.EventEntry;
import app.log.Logger;

import java.util.List;

public final class EventListObserver implements Observer<List<EventEntry>> {
    public final AgendaCalendarFragment owner;

    public EventListObserver(AgendaCalendarFragment agendaCalendarFragment) {
        owner = agendaCalendarFragment;
    }

    @Override
    public final void onChanged(List<EventEntry> list) {
        AgendaCalendarFragment editable = owner;
        int initialIndex = AgendaCalendarFragment.initialIndex;
        Logger.logErrorWithTag("AgendaCalendarFragment", "getEventEntryData observer data changed");
        editable.updateScheduleList();
    }
}
