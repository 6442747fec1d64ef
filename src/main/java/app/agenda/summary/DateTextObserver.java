/*
 * Shows the selected month as the agenda tab title, formatting the observed date with the
 * fragment's monthFormat.
 */
package app.agenda.summary;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.AgendaTabBinding;

import java.util.Calendar;

public final class DateTextObserver implements Observer<Calendar> {
    public final AgendaFragment owner;

    public DateTextObserver(AgendaFragment agendaFragment) {
        owner = agendaFragment;
    }

    @Override
    public final void onChanged(Calendar calendar) {
        AgendaFragment editable = owner;
        int defaultTab = AgendaFragment.defaultTab;
        // A null date falls back to the current moment, so the title always shows some month.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        ViewBinding binding = editable.binding;
        ((AgendaTabBinding) binding).tvTitle.setText(editable.monthFormat.format(calendar.getTime()));
    }
}
