/*
 * Starts a drag in DirManagerAdapter when a finger first touches the view this is attached to, by
 * giving the adapter's DirManagerListener the EditHolder row to move.
 */
package app.notes.adapter;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemTouchListener implements View.OnTouchListener {

    public final DirManagerAdapter owner;

    public final DirManagerAdapter.EditHolder holder;

    public ItemTouchListener(DirManagerAdapter owner, DirManagerAdapter.EditHolder holder) {
        super();
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DirManagerAdapter this_ = this.owner;
        DirManagerAdapter.EditHolder $holder = this.holder;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        Intrinsics.checkNotNullParameter($holder, "$viewHolder");
        // Action 0 is MotionEvent.ACTION_DOWN, so the drag begins on first contact rather than
        // after a long press.
        if (motionEvent.getAction() == 0) {
            DirManagerAdapter.DirManagerListener dirManagerListener = this_.getListener();
            if (dirManagerListener != null) {
                dirManagerListener.onStartDrag($holder);
            }
        }
        // Returning false leaves the event unconsumed, so the view's other touch and click
        // handling still runs.
        return false;
    }
}
