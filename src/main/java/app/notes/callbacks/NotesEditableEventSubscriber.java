/*
 * Rx consumer that reacts to events of type 4 by starting an asynchronous directory fetch. The
 * fetch uses the view model and the activity's last title as the directory id. The last title is
 * then cleared.
 */
package app.notes.callbacks;

import app.event.AnalyticsEvent;
import app.notes.dir.vm.DirListViewModel;
import app.notes.dir.vm.FetchDirTask;
import app.util.CommonUtils;

import com.zalnevan.dotdrip.uipages.notes.NotesEditableActivity;
import io.reactivex.functions.Consumer;

public final class NotesEditableEventSubscriber implements Consumer<Object> {

    public final NotesEditableActivity activity;

    public NotesEditableEventSubscriber(NotesEditableActivity notesEditableActivity) {
        this.activity = notesEditableActivity;
    }

    @Override
    public final void accept(Object obj) {
        AnalyticsEvent event = (AnalyticsEvent) obj;
        if (event != null && event.getType() == 4) {
            DirListViewModel viewModel = this.activity.getViewModel();
            // May be null, for example when a second type 4 event arrives before a new title is
            // set.
            String selectedDirId = this.activity.getLastTitle();
            CommonUtils.executeAsync(new FetchDirTask(viewModel, selectedDirId));
            // The id was already passed to the task as an argument, so clearing the field here
            // does not change the value the task received.
            this.activity.setLastTitle(null);
        }
    }
}
