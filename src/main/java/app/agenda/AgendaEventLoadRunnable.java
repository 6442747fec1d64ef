/*
 * Adds one to the view model's pending-load counter each time it runs, after writing a tagged log
 * line. The counter lives on the shared view model, so every run adds to the same value.
 */
package app.agenda;

import app.log.Logger;

public final class AgendaEventLoadRunnable implements Runnable {

    public final AgendaCalendarViewModel viewModel;

    public AgendaEventLoadRunnable(AgendaCalendarViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void run() {
        final AgendaCalendarViewModel viewModel = this.viewModel;
        Logger.logErrorWithTag("AgendaCalendarViewModel", "mEventDayLoadCallback");
        Integer integerValue = viewModel.pendingLoads.getValue();
        // A counter that holds no value yet counts as 0, so the first run stores 1.
        if (integerValue == null) {
            integerValue = Integer.valueOf(0);
        }
        viewModel.pendingLoads.setValue(1 + integerValue);
    }
}
