/*
 * Passes a tap on a NoteListAdapter row to the adapter's item listener through its long-click
 * callback, along with the row position and item stored when this listener was created.
 */
package app.notes.adapter;

import android.view.View;

import app.notes.model.NoteListItem;

import kotlin.jvm.internal.Intrinsics;

public final class ItemSecondaryClickListener implements View.OnClickListener {

    public final NoteListAdapter owner;

    public final int position;

    public final NoteListItem item;

    public ItemSecondaryClickListener(NoteListAdapter owner, int position, NoteListItem item) {
        super();
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        NoteListAdapter this_ = this.owner;
        int i = this.position;
        NoteListItem it = this.item;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        // The listener is read when the tap happens, so one set or cleared after binding still
        // takes effect; if none is set, the tap is ignored.
        NoteListAdapter.ItemListener itemListener = this_.getListener();
        if (itemListener != null) {
            itemListener.onItemLongClick(i, it);
        }
    }
}
