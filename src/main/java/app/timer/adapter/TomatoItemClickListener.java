/*
 * Forwards a click on one adapter row to the adapter's item-check listener, using the position
 * captured when this listener was created.
 */
package app.timer.adapter;

import android.view.View;

public final class TomatoItemClickListener implements View.OnClickListener {

    public final FocusAdapter owner;
    public final int position;

    public TomatoItemClickListener(FocusAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        FocusAdapter owner = this.owner;
        int position = this.position;
        // The listener is read at click time, and a null listener makes the click a no-op.
        FocusAdapter.OnItemCheckListener listener = owner.listener;
        if (listener != null) {
            listener.onItemChecked(position);
        }
    }
}
