/*
 * Recounts summary figures for the summary view model and publishes its summary list. run resets
 * the shared displayFilter object in place, then looks only at entries of kind 1. hour counts all
 * of them, minute the completed ones, and dayOffset the expired uncompleted ones, which are also
 * collected into entries. type counts the rest.
 */
package app.agenda.viewmodel;

import app.agenda.entry.EventEntry;
import b.a.a.a.a.model.AheadSettings;
import app.log.Logger;

import java.util.Collection;
import java.util.List;

public final class SummaryEventLoadTask implements Runnable {

    public final AgendaSummaryViewModel viewModel;

    public SummaryEventLoadTask(AgendaSummaryViewModel agendaSummaryViewModel) {
        viewModel = agendaSummaryViewModel;
    }

    @Override
    public final void run() {
        Logger.logDebug("AgendaSummaryViewModel", "mEventLoadSuccessCallback");
        AheadSettings summary = viewModel.displayFilter;
        List<EventEntry> events = viewModel.eventList;
        // The same object is reused on every run, so without this reset the counts and entries
        // would pile up across runs.
        summary.hour = 0;
        summary.minute = 0;
        summary.dayOffset = 0;
        summary.type = 0;
        summary.entries.clear();
        if (events != null && !events.isEmpty()) {
            for (EventEntry entry : events) {
                if (entry.getKind() == 1) {
                    summary.hour++;
                    if (entry.isCompleted()) {
                        summary.minute++;
                        continue;
                    }
                    if (entry.isExpired()) {
                        summary.dayOffset++;
                        summary.entries.add(entry);
                        continue;
                    }
                    summary.type++;
                }
            }
        }
        // Built from eventList directly, independent of the counting loop; a null or empty result
        // is published as null.
        List<EventEntry> collection = viewModel.buildSummaryList(viewModel.eventList);
        if (collection == null || collection.isEmpty()) {
            viewModel.summaryData.setValue(null);
        } else {
            viewModel.summaryData.setValue(collection);
        }
    }
}
