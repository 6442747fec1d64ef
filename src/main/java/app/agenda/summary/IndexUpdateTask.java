/*
 * Runnable that sends the captured index to the AgendaSummaryFragment adapter's trackEvent as its
 * string form, for example 12 as "12", and skips the call when the adapter is null.
 */
package app.agenda.summary;

import app.agenda.adapter.AgendaAdapter;

public final class IndexUpdateTask implements Runnable {
    public final AgendaSummaryFragment owner;
    public final int index;

    public IndexUpdateTask(AgendaSummaryFragment owner, int index) {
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
