package app.agenda.adapter;

import android.view.View;
import app.agenda.entry.EventEntry;

/**
 * Passes a view click to the AgendaAdapter's ItemActionListener through onItemClick, with the row
 * position and EventEntry captured in the constructor.
 */
public final class ItemDoneClickListener implements View.OnClickListener {
    public final AgendaAdapter owner;
    public final int position;
    public final EventEntry item;

    public ItemDoneClickListener(AgendaAdapter owner, int position, EventEntry item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's listener is read on each click rather than stored, and a missing listener
        // makes the click a no-op.
        AgendaAdapter.ItemActionListener listener = this.owner.getListener();
        if (listener != null) {
            listener.onItemClick(this.position, this.item);
        }
    }
}
