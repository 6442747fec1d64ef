/*
 * Passes a tap on a NotesSearchAdapter row to the adapter's ItemClickListener, along with the
 * position and Note stored when the row was bound.
 */
package app.notes.adapter;

import android.view.View;

import app.notes.data.dao.Note;

import kotlin.jvm.internal.Intrinsics;

public final class NoteClickListener implements View.OnClickListener {

    public final NotesSearchAdapter owner;

    public final int position;

    public final Note entity;

    public NoteClickListener(NotesSearchAdapter owner, int position, Note entity) {
        super();
        this.owner = owner;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public final void onClick(View view) {
        NotesSearchAdapter this_ = this.owner;
        int i = this.position;
        Note it = this.entity;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        // The listener is read when the tap happens, so one set or cleared later still takes
        // effect; if none is set, the tap is ignored.
        NotesSearchAdapter.ItemClickListener itemClickListener = this_.getListener();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(i, it);
        }
    }
}
