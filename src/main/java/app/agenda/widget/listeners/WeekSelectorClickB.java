/*
 * Click handler that toggles the clicked view's selected state and passes the new state to the
 * week selector's selectListener, if one is set.
 */
package app.agenda.widget.listeners;

import android.view.View;

import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaWeekSelector;

public final class WeekSelectorClickB implements View.OnClickListener {
    public final AgendaWeekSelector weekSelector;

    public WeekSelectorClickB(AgendaWeekSelector agendaWeekSelector) {
        this.weekSelector = agendaWeekSelector;
    }

    @Override
    public final void onClick(View view) {
        // Toggling first means the listener receives the state after the click, not before it.
        view.setSelected(!view.isSelected());
        AgendaWeekSelector.SelectListener listener = this.weekSelector.selectListener;
        if (listener != null) {
            listener.onSelectChanged(view.isSelected());
        }
    }
}
