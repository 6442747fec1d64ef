/*
 * Responds to data-change events on the calendar fragment by redrawing it and, for most event
 * types, reloading. Type 7 only redraws the day view, and types 9 and 3 do nothing. Any other type
 * redraws, resets the view model's selected date to the shown date, empties the shared holiday and
 * day-colour maps and reloads events for that date. A null event is ignored.
 */
package app.agenda.summary;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.agenda.viewmodel.AgendaCalendarViewModel;
import app.calendar.data.DayColors;
import app.event.AnalyticsEvent;
import app.log.Logger;
import app.ui.binding.ScheduleBinding;

import java.util.Calendar;
import java.util.Objects;

public final class DataChangedObserver implements Observer<AnalyticsEvent> {
    public final AgendaCalendarFragment owner;

    public DataChangedObserver(AgendaCalendarFragment agendaCalendarFragment) {
        owner = agendaCalendarFragment;
    }

    @Override
    public final void onChanged(AnalyticsEvent analyticsEvent) {
        AgendaCalendarFragment editable = owner;
        int initialIndex = AgendaCalendarFragment.initialIndex;
        if (analyticsEvent != null) {
            Logger.logErrorWithTag("AgendaCalendarFragment", "onDataChangedEvent -> " + analyticsEvent);
            if (analyticsEvent.getType() == 7) {
                ViewBinding binding = editable.binding;
                ((ScheduleBinding) binding).CISH_DAY.refreshViews();
            } else if (analyticsEvent.getType() != 9 && analyticsEvent.getType() != 3) {
                ViewBinding binding = editable.binding;
                ((ScheduleBinding) binding).CISH_DAY.refreshViews();
                Calendar calendar = editable.getShowCalendar();
                editable.getScheduleViewModel().setSelectedDate(calendar);
                AgendaCalendarViewModel viewModel = editable.getScheduleViewModel();
                Objects.requireNonNull(viewModel);
                Logger.logErrorWithTag("AgendaCalendarViewModel", "clearEventDayCache");
                // Both maps are cleared inside one block synchronized on DayColors.INSTANCE, so
                // code holding that lock never sees only one of them emptied.
                synchronized (DayColors.INSTANCE) {
                    DayColors.holidayTypes.clear();
                    DayColors.dayColorMap.clear();
                }
                AgendaCalendarViewModel scheduleViewModel = editable.getScheduleViewModel();
                // Events are reloaded only after both caches have been emptied and the selected
                // date has been reset.
                scheduleViewModel.loadEvents(calendar);
            }
        }
    }
}
