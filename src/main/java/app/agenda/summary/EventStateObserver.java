/*
 * Reacts to home-screen state changes on the calendar fragment. Depending on the state type, it
 * empties the day-label cache and redraws the day view, queries events for the shown date again,
 * or does both. Type 0 does both, and a null state does nothing.
 */
package app.agenda.summary;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.calendar.data.DayLabelProvider;
import app.ui.event.HomeState;
import app.ui.binding.ScheduleBinding;

import java.util.Calendar;

public final class EventStateObserver implements Observer<HomeState> {
    public final AgendaCalendarFragment owner;

    public EventStateObserver(AgendaCalendarFragment agendaCalendarFragment) {
        owner = agendaCalendarFragment;
    }

    @Override
    public final void onChanged(HomeState homeState) {
        AgendaCalendarFragment editable = owner;
        int initialIndex = AgendaCalendarFragment.initialIndex;
        if (homeState != null) {
            // Types 0 and 2 drop every cached day label (trimToSize(-1)) and redraw the calendar;
            // other types skip this.
            if (homeState.getType() != 0 && homeState.getType() != 2) {
            } else {
                DayLabelProvider dayLabelProvider = DayLabelProvider.INSTANCE;
                DayLabelProvider.cache.trimToSize(-1);
                ViewBinding binding = editable.binding;
                ((ScheduleBinding) binding).CISH_DAY.refreshViews();
            }
            // Types 0 and 5 (the schedule-view switches) list the shown date again.
            if (homeState.getType() == 0 || homeState.getType() == 5) {
                Calendar calendar = editable.getShowCalendar();
                // Only the event query runs here; the selected date and the day-colour maps are
                // left unchanged.
                editable.getScheduleViewModel().queryEventsForDate(calendar);
            }
        }
    }
}
