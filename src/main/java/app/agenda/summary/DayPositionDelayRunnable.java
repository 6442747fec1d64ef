/*
 * When run, reports a list position captured at construction to the calendar fragment's schedule
 * adapter, passing the index as a string to trackEvent.
 */
package app.agenda.summary;

import app.agenda.adapter.AgendaAdapter;

public final class DayPositionDelayRunnable implements Runnable {
    public final AgendaCalendarFragment owner;

    public final int position;

    public DayPositionDelayRunnable(AgendaCalendarFragment agendaCalendarFragment, int i) {
        owner = agendaCalendarFragment;
        position = i;
    }

    @Override
    public final void run() {
        AgendaCalendarFragment agendaCalendarFragment = owner;
        AgendaAdapter adapter = agendaCalendarFragment.scheduleAdapter;
        // Nothing happens if the fragment's adapter is not set yet.
        if (adapter != null) {
            adapter.trackEvent(String.valueOf(position));
        }
    }
}
