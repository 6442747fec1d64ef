/*
 * Redraws the calendar fragment's day view each time the observed integer changes. The value
 * itself is ignored, so every emission, including null, triggers refreshViews.
 */
package app.agenda.summary;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.ScheduleBinding;

public final class RefreshObserver implements Observer<Integer> {
    public final AgendaCalendarFragment owner;

    public RefreshObserver(AgendaCalendarFragment agendaCalendarFragment) {
        owner = agendaCalendarFragment;
    }

    @Override
    public final void onChanged(Integer num) {
        AgendaCalendarFragment editable = owner;
        int initialIndex = AgendaCalendarFragment.initialIndex;
        ViewBinding binding = editable.binding;
        ((ScheduleBinding) binding).CISH_DAY.refreshViews();
    }
}
