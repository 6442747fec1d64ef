/*
 * When run, sends a list position stored at construction to the overdue screen's adapter as a
 * string through trackEvent; the position never changes afterwards.
 */
package app.agenda.summary;

import app.agenda.adapter.AgendaAdapter;

import com.zalnevan.dotdrip.uipages.agenda.AgendaOverdueActivity;

public final class OverduePositionDelayRunnable implements Runnable {
    public final AgendaOverdueActivity owner;

    public final int position;

    public OverduePositionDelayRunnable(AgendaOverdueActivity agendaOverdueActivity, int i) {
        owner = agendaOverdueActivity;
        position = i;
    }

    @Override
    public final void run() {
        AgendaOverdueActivity agendaOverdueActivity = owner;
        AgendaAdapter adapter = agendaOverdueActivity.adapter;
        // Skipped when the overdue screen has not created its adapter.
        if (adapter != null) {
            adapter.trackEvent(String.valueOf(position));
        }
    }
}
