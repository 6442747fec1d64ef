package app.agenda.adapter;

import android.view.View;
import app.agenda.entry.EventEntry;

/**
 * Sends a view click to the AgendaAdapter's ItemActionListener with the position and EventEntry
 * captured at construction, using the action callback instead of the plain click callback.
 */
public final class ItemEditClickListener implements View.OnClickListener {
    public final AgendaAdapter owner;
    public final int position;
    public final EventEntry item;

    public ItemEditClickListener(AgendaAdapter owner, int position, EventEntry item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Fetched on every click so that the current listener is used; when it is null, the click
        // is ignored.
        AgendaAdapter.ItemActionListener listener = this.owner.getListener();
        if (listener != null) {
            // This calls onItemAction, not onItemClick.
            listener.onItemAction(this.position, this.item);
        }
    }
}
