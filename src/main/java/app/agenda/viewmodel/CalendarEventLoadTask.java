/*
 * Runnable that publishes the view model's loaded event list to its eventData holder after
 * logging. It maps both a null and an empty list to null, so observers see a single value meaning
 * no events.
 */
package app.agenda.viewmodel;

import app.log.Logger;

import java.util.Collection;

public final class CalendarEventLoadTask implements Runnable {

    public final AgendaCalendarViewModel viewModel;

    public CalendarEventLoadTask(AgendaCalendarViewModel agendaCalendarViewModel) {
        viewModel = agendaCalendarViewModel;
    }

    @Override
    public final void run() {
        Logger.logDebug("AgendaCalendarViewModel", "mEventLoadSuccessCallback");
        Collection events = viewModel.eventList;
        if (events == null || events.isEmpty()) {
            viewModel.eventData.setValue(null);
        } else {
            viewModel.eventData.setValue(viewModel.eventList);
        }
    }
}
