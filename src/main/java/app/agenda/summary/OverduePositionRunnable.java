/*
 * When run, passes the position captured at construction to the overdue activity's adapter,
 * converted with String.valueOf, through trackEvent.
 */
package app.agenda.summary;

import app.agenda.adapter.AgendaAdapter;

import com.zalnevan.dotdrip.uipages.agenda.AgendaOverdueActivity;

public final class OverduePositionRunnable implements Runnable {
    public final AgendaOverdueActivity owner;

    public final int position;

    public OverduePositionRunnable(AgendaOverdueActivity agendaOverdueActivity, int i) {
        owner = agendaOverdueActivity;
        position = i;
    }

    @Override
    public final void run() {
        AgendaOverdueActivity agendaOverdueActivity = owner;
        AgendaAdapter adapter = agendaOverdueActivity.adapter;
        // A missing adapter leaves the run with no effect.
        if (adapter != null) {
            adapter.trackEvent(String.valueOf(position));
        }
    }
}
