/*
 * Observes event-entry data for an AgendaSummaryFragment; on each change it logs a debug line,
 * clears loadingShown and calls refreshSchedule, ignoring the delivered value.
 */
package app.agenda.summary;

import app.log.Logger;
import androidx.lifecycle.Observer;

public final class EventEntryObserver implements Observer<Object> {
    public final AgendaSummaryFragment fragment;

    public EventEntryObserver(AgendaSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        AgendaSummaryFragment fragment = this.fragment;
        Logger.logDebug("AgendaSummaryFragment", "getEventEntryData observer data changed");
        fragment.loadingShown = false;
        fragment.refreshSchedule();
    }
}
