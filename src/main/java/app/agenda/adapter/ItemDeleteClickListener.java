/*
 * Forwards a view click to the AgendaAdapter's ItemActionListener through onItemClick, passing the
 * position and EventEntry that were fixed when this listener was built.
 */
package app.agenda.adapter;

import android.view.View;
import app.agenda.entry.EventEntry;

public final class ItemDeleteClickListener implements View.OnClickListener {
    public final AgendaAdapter owner;
    /**
     * Fixed at construction and never reread, so it holds the index the row had when the listener
     * was created.
     */
    public final int position;
    public final EventEntry item;

    public ItemDeleteClickListener(AgendaAdapter owner, int position, EventEntry item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The listener is looked up at click time, so one set after binding still gets the call;
        // with none set, the click does nothing.
        AgendaAdapter.ItemActionListener listener = this.owner.getListener();
        if (listener != null) {
            listener.onItemClick(this.position, this.item);
        }
    }
}
