/*
 * Rx consumer that reloads the directory list through the activity's view model when an event of
 * type 4 arrives. Null events and other types are ignored.
 */
package app.notes.callbacks;

import app.event.AnalyticsEvent;

import com.zalnevan.dotdrip.uipages.notes.NotesDirectoryActivity;
import io.reactivex.functions.Consumer;

public final class NotesDirectoryEventSubscriber implements Consumer<Object> {

    public final NotesDirectoryActivity activity;

    public NotesDirectoryEventSubscriber(NotesDirectoryActivity notesDirectoryActivity) {
        this.activity = notesDirectoryActivity;
    }

    @Override
    public final void accept(Object obj) {
        // Any value that is not an AnalyticsEvent makes this cast throw.
        AnalyticsEvent event = (AnalyticsEvent) obj;
        if (event != null && event.getType() == 4) {
            this.activity.getViewModel().loadDirs();
        }
    }
}
