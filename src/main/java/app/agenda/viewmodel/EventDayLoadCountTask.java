/*
 * Runnable that logs a finished day load and raises the view model's dayLoadCount by one, so its
 * observers are notified once per run.
 */
package app.agenda.viewmodel;

import app.log.Logger;

public final class EventDayLoadCountTask implements Runnable {

    public final AgendaCalendarViewModel viewModel;

    public EventDayLoadCountTask(AgendaCalendarViewModel agendaCalendarViewModel) {
        viewModel = agendaCalendarViewModel;
    }

    @Override
    public final void run() {
        Logger.logDebug("AgendaCalendarViewModel", "mEventDayLoadCallback");
        // Increments the day-load counter, treating a missing value as 0
        Number number = viewModel.dayLoadCount.getValue();
        // Both branches yield a Number before unboxing, so a null value becomes 0 and is stored as
        // 1.
        int intValue = (number == null ? Integer.valueOf(0) : number).intValue();
        viewModel.dayLoadCount.setValue(intValue + 1);
    }
}
