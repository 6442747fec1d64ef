/*
 * LiveData observer that passes each observed value to the editable activity's directory title
 * update; the value is cast to DirectoryItem, so any other type throws.
 */
package app.notes.callbacks;

import androidx.lifecycle.Observer;
import app.notes.model.DirectoryItem;

import com.zalnevan.dotdrip.uipages.notes.NotesEditableActivity;

public final class NotesEditableDataObserver implements Observer<Object> {

    public final NotesEditableActivity activity;

    public NotesEditableDataObserver(NotesEditableActivity notesEditableActivity) {
        this.activity = notesEditableActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        this.activity.updateDirTitle((DirectoryItem) obj);
    }
}
