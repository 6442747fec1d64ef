/*
 * Closes the swiped-open layout of one NotesSearchAdapter row, which it identifies by turning its
 * position into a string.
 */
package app.notes.callbacks;

import app.notes.adapter.NotesSearchAdapter;

import com.zalnevan.dotdrip.uipages.notes.NotesSearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NoteSearchRunnable implements Runnable {

    public final NotesSearchActivity activity;

    public final int position;

    public NoteSearchRunnable(NotesSearchActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        NotesSearchActivity this_ = this.activity;
        int i = this.position;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        NotesSearchAdapter notesSearchAdapter = this_.getAdapter();
        if (notesSearchAdapter != null) {
            // closeLayout takes the row key as a string, so position 3 is passed as "3"; if no
            // adapter is set, nothing happens.
            String s = String.valueOf(i);
            if (!(s == null || s.length() == 0)) {
                notesSearchAdapter.getSwipeHelper().closeLayout(s);
            }
        }
    }
}
