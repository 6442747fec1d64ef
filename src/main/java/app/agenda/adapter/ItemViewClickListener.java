/*
 * Hands the RemindItem captured at construction to the EditRemindAdapter's RemindListener through
 * onRemindClick when a view is clicked.
 */
package app.agenda.adapter;

import android.view.View;

public final class ItemViewClickListener implements View.OnClickListener {
    public final EditRemindAdapter owner;
    public final EditRemindAdapter.RemindItem item;

    public ItemViewClickListener(EditRemindAdapter owner, EditRemindAdapter.RemindItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read from the adapter at click time, and a null one leaves the click
        // without effect.
        EditRemindAdapter.RemindListener listener = this.owner.getListener();
        if (listener != null) {
            listener.onRemindClick(this.item);
        }
    }
}
