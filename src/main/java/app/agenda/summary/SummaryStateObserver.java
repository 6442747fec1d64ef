/*
 * Observes HomeState changes for an AgendaSummaryFragment. For state types 0 and 5 it reloads
 * entries with the view model's current filter and publishes them to entryData.
 */
package app.agenda.summary;

import app.agenda.viewmodel.AgendaSummaryViewModel;
import app.ui.event.HomeState;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import java.util.Collection;

public final class SummaryStateObserver implements Observer<Object> {
    public final AgendaSummaryFragment fragment;

    public SummaryStateObserver(AgendaSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        AgendaSummaryFragment fragment = this.fragment;
        HomeState state = (HomeState) object;
        // A null state or any other type leaves entryData untouched.
        if (state != null && (state.getType() == 0 || state.getType() == 5)) {
            AgendaSummaryViewModel viewModel = fragment.getSummaryViewModel();
            Collection collection = viewModel.loadEntries(viewModel.currentFilter);
            // A null or empty result is stored as null, not as an empty collection, so observers
            // of entryData receive null in that case.
            if (collection == null || collection.isEmpty()) {
                viewModel.entryData.setValue(null);
            } else {
                ((MutableLiveData) viewModel.entryData).setValue(collection);
            }
        }
    }
}
