/*
 * Runnable that, when the AgendaSummaryFragment's adapter exists, passes the captured index to
 * trackEvent as a decimal string, so 7 becomes "7"; with no adapter it does nothing.
 */
package app.agenda.summary;

import app.agenda.adapter.AgendaAdapter;

public final class IndexRefreshTask implements Runnable {
    public final AgendaSummaryFragment owner;
    public final int index;

    public IndexRefreshTask(AgendaSummaryFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        AgendaAdapter adapter = this.owner.adapter;
        if (adapter != null) {
            adapter.trackEvent(String.valueOf(this.index));
        }
    }
}
