/*
 * Brings the agenda tab in line with its current sub-fragment. If that fragment implements
 * SummaryCallbacks, it is told to refresh its schedule, and its shown date becomes the view
 * model's selected date. The month title and icon are visible only when that fragment is the
 * calendar fragment. Otherwise they are made invisible and keep their space.
 */
package app.agenda.summary;

import androidx.viewbinding.ViewBinding;
import app.base.BaseFragment;
import app.ui.binding.AgendaTabBinding;

import java.util.Calendar;
import java.util.Objects;

public final class VisibilityRunnable implements Runnable {
    public final AgendaFragment owner;

    public VisibilityRunnable(AgendaFragment agendaFragment) {
        owner = agendaFragment;
    }

    @Override
    public final void run() {
        AgendaFragment editable = owner;
        int defaultTab = AgendaFragment.defaultTab;
        BaseFragment baseFragment = editable.currentFragment;
        if (baseFragment != null && (baseFragment instanceof SummaryCallbacks)) {
            SummaryCallbacks schedule = (SummaryCallbacks) baseFragment;
            schedule.refreshSchedule();
            // currentFragment is read and checked again after refreshSchedule, so the date and
            // visibility follow whichever fragment is current once that call returns.
            BaseFragment currentFragment = editable.currentFragment;
            if (currentFragment != null && (currentFragment instanceof SummaryCallbacks)) {
                Calendar calendar = ((SummaryCallbacks) currentFragment).getShowCalendar();
                editable.getAgendaViewModel().setSelectedDate(calendar);
                if (Objects.equals(currentFragment, editable.calendarFragment)) {
                    ViewBinding binding = editable.binding;
                    ((AgendaTabBinding) binding).tvTitle.setVisibility(0);
                    ViewBinding iconBinding = editable.binding;
                    ((AgendaTabBinding) iconBinding).ivIcon.setVisibility(0);
                } else {
                    ViewBinding binding = editable.binding;
                    ((AgendaTabBinding) binding).tvTitle.setVisibility(4);
                    ViewBinding iconBinding = editable.binding;
                    ((AgendaTabBinding) iconBinding).ivIcon.setVisibility(4);
                }
            }
        }
    }
}
