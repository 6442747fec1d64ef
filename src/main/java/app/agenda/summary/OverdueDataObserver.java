/*
 * Refreshes the overdue-agenda screen whenever its event list changes. It reads the current list
 * from the view model rather than the observed argument and copies it into a new list. A null or
 * empty list shows the empty-state title; a non-empty one shows the recycler and hands the copy to
 * the adapter. The loading image is hidden in both cases.
 */
package app.agenda.summary;

import android.view.View;

import androidx.lifecycle.Observer;

import app.agenda.adapter.AgendaAdapter;
import app.agenda.entry.EventEntry;
import app.log.Logger;
import app.ui.binding.LoadingListBinding;

import com.zalnevan.dotdrip.uipages.agenda.AgendaOverdueActivity;

import java.util.ArrayList;
import java.util.List;

public final class OverdueDataObserver implements Observer<List<EventEntry>> {
    public final AgendaOverdueActivity owner;

    public OverdueDataObserver(AgendaOverdueActivity agendaOverdueActivity) {
        owner = agendaOverdueActivity;
    }

    @Override
    public final void onChanged(List<EventEntry> eventEntries) {
        int initialIndex = AgendaOverdueActivity.initialIndex;
        LoadingListBinding binding = (LoadingListBinding) owner.getBinding();
        Logger.logErrorWithTag("AgendaOverdueActivity", "getEventEntryData observer data changed");
        // emptyShown is reset to false just before the check below, so that check passes on every
        // call.
        owner.emptyShown = false;
        // A separate list is handed to the adapter, so later structural changes to the view
        // model's list do not reach the shown items through this reference.
        ArrayList<EventEntry> list = new ArrayList<>();
        List<EventEntry> it = owner.getViewModel().events.getValue();
        boolean isEmpty = true;
        if ((it != null && !it.isEmpty()) || !owner.emptyShown) {
            if (it != null && !it.isEmpty()) {
                isEmpty = false;
            }
            if (!isEmpty) {
                list.addAll(it);
            }
            if (list.isEmpty()) {
                binding.loadingImage.setVisibility(View.GONE);
                binding.title.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);
            } else {
                binding.loadingImage.setVisibility(View.GONE);
                binding.title.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                AgendaAdapter adapter = owner.adapter;
                // A null adapter skips the item update, but the recycler is still made visible.
                if (adapter != null) {
                    adapter.replaceItems(list);
                    adapter.notifyDataSetChanged();
                }
                AgendaAdapter recyclerAdapter = owner.adapter;
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
