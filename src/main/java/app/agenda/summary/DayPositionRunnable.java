/*
 * When run, passes the position fixed at construction to the calendar fragment's schedule adapter,
 * as a decimal string, through trackEvent.
 */
package app.agenda.summary;

import app.agenda.adapter.AgendaAdapter;

public final class DayPositionRunnable implements Runnable {
    public final AgendaCalendarFragment owner;

    public final int position;

    public DayPositionRunnable(AgendaCalendarFragment agendaCalendarFragment, int i) {
        owner = agendaCalendarFragment;
        position = i;
    }

    @Override
    public final void run() {
        AgendaCalendarFragment agendaCalendarFragment = owner;
        AgendaAdapter adapter = agendaCalendarFragment.scheduleAdapter;
        // A null adapter makes the run a no-op.
        if (adapter != null) {
            adapter.trackEvent(String.valueOf(position));
        }
    }
}
