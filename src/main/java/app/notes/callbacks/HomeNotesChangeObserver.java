/*
 * LiveData observer that reloads the notes fragment's notes in response to data-change events.
 * Type 4 calls loadNotes unconditionally. Type 11 calls it only while the view model reports
 * neither loading nor restoring. Null events and other types are ignored.
 */
package app.notes.callbacks;

import androidx.lifecycle.Observer;
import app.event.AnalyticsEvent;
import app.log.Logger;
import app.notes.dir.vm.NoteViewModel;
import app.util.CommonUtils;

import com.zalnevan.dotdrip.uipages.notes.HomeNotesFragment;


public final class HomeNotesChangeObserver implements Observer<Object> {

    public final HomeNotesFragment fragment;

    public HomeNotesChangeObserver(HomeNotesFragment homeNotesFragment) {
        fragment = homeNotesFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast assumes every observed value is an AnalyticsEvent; any other type throws
        // ClassCastException.
        AnalyticsEvent event = (AnalyticsEvent) obj;
        if (event != null) {
            if (event.getType() == 4) {
                Logger.logDebug("HomeNotesFragment", "onDataChangedEvent -> " + event);
                // No loading check here, so a type 4 event can start a load while another is still
                // running.
                fragment.getNotesViewModel().loadNotes();
            } else if (event.getType() == 11) {
                Logger.logDebug("HomeNotesFragment", "onDataChangedEvent -> " + event);
                NoteViewModel viewModel = fragment.getNotesViewModel();
                // Type 11 starts a reload only when none is already running. loadNotes sets its
                // loading flag before launching, so repeated events cannot start a second one.
                if (!viewModel.getLoading() && !viewModel.getRestoring()) {
                    viewModel.loadNotes();
                }
            }
        }
    }
}
