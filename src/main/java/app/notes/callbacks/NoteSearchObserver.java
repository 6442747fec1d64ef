/*
 * Replaces the NotesSearchAdapter's items with each list the observer receives and redraws the
 * list, then lets NotesSearchActivity update its empty state.
 */
package app.notes.callbacks;

import androidx.lifecycle.Observer;

import app.notes.adapter.NotesSearchAdapter;

import com.zalnevan.dotdrip.uipages.notes.NotesSearchActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NoteSearchObserver implements Observer {

    public final NotesSearchActivity activity;

    public NoteSearchObserver(NotesSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        NotesSearchActivity this_ = this.activity;
        List list = (List) o;
        int hideFlag = NotesSearchActivity.HIDE_FLAG;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        NotesSearchAdapter notesSearchAdapter = this_.getAdapter();
        if (notesSearchAdapter != null) {
            notesSearchAdapter.replaceItems(list);
            // Every row is redrawn because no diff is computed. refreshEmptyState runs even when
            // there is no adapter, so the empty view always follows the latest result.
            notesSearchAdapter.notifyDataSetChanged();
        }
        this_.refreshEmptyState();
    }
}
