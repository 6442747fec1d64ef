/*
 * Passes a tap to the owning DirManagerAdapter's DirManagerListener as an item deletion, along
 * with the position and DirectoryItem stored when this listener was created.
 */
package app.notes.adapter;

import android.view.View;

import app.notes.model.DirectoryItem;

import kotlin.jvm.internal.Intrinsics;

public final class ListDeleteClickListener implements View.OnClickListener {

    public final DirManagerAdapter owner;

    public final int position;

    public final DirectoryItem item;

    public ListDeleteClickListener(DirManagerAdapter owner, int position, DirectoryItem item) {
        super();
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        DirManagerAdapter this_ = this.owner;
        int i = this.position;
        DirectoryItem it = this.item;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        // The listener is read when the tap happens, so one set or cleared after binding still
        // takes effect; if none is set, the tap is ignored.
        DirManagerAdapter.DirManagerListener dirManagerListener = this_.getListener();
        if (dirManagerListener != null) {
            dirManagerListener.onItemDelete(i, it);
        }
    }
}
