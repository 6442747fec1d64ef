/*
 * Passes a click on a bound row to the adapter's item click listener, together with the item and
 * position fixed at construction.
 */
package app.birthday.list;

import android.view.View;

import app.birthday.model.BirthdaySortItem;

public final class PositionClickListener implements View.OnClickListener
{
    public final BirthdayListAdapter owner;
    public final BirthdaySortItem item;
    public final int position;
    
    public PositionClickListener(final BirthdayListAdapter owner, final BirthdaySortItem item, final int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }
    
    @Override
    public final void onClick(final View view) {
        // Looked up on every click, so clicks before a listener is registered are ignored and
        // later clicks reach the current listener.
        final BirthdayListAdapter.OnItemClickListener listener = this.owner.itemClickListener;
        if (listener != null) {
            listener.onItemClick(view, this.item, this.position);
        }
    }
}
