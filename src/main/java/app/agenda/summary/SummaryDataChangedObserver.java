/*
 * Watches change events for the summary fragment, and for each relevant event logs it and has the
 * fragment's summary view model reload its data.
 */
package app.agenda.summary;

import app.event.AnalyticsEvent;
import app.log.Logger;
import androidx.lifecycle.Observer;

public final class SummaryDataChangedObserver implements Observer<Object> {
    public final AgendaSummaryFragment fragment;

    public SummaryDataChangedObserver(AgendaSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        AgendaSummaryFragment fragment = this.fragment;
        // The cast throws ClassCastException if the observed data delivers anything other than an
        // AnalyticsEvent or null.
        AnalyticsEvent event = (AnalyticsEvent) object;
        // Null events and event types 7 and 9 are ignored; every other type reloads the view
        // model.
        if (event != null && event.getType() != 9 && event.getType() != 7) {
            Logger.logDebug("AgendaSummaryFragment", "onDataChangedEvent -> " + event);
            fragment.getSummaryViewModel().reload();
        }
    }
}
