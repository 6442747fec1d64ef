package app.notes.callbacks;

import app.notes.model.DirectoryItem;

import com.zalnevan.dotdrip.uipages.notes.NotesEditableActivity;

/**
 * Forwards each emitted value to showDirectory. A null value is passed through unchanged.
 */
public final class NotesEditableDataObserver implements g.n.r {

    public final NotesEditableActivity activity;

    public NotesEditableDataObserver(NotesEditableActivity notesEditableActivity) {
        this.activity = notesEditableActivity;
    }

    @Override
    public final void a(Object obj) {
        this.activity.showDirectory((DirectoryItem) obj);
    }
}
