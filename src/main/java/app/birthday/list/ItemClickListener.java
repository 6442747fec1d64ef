/*
 * Forwards a row click to the adapter's item click listener, with the item and position captured
 * when this listener was built.
 */
package app.birthday.list;

import android.view.View;

import app.birthday.model.BirthdaySortItem;

public final class ItemClickListener implements View.OnClickListener
{
    public final BirthdayListAdapter owner;
    public final BirthdaySortItem item;
    public final int position;
    
    public ItemClickListener(final BirthdayListAdapter owner, final BirthdaySortItem item, final int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }
    
    @Override
    public final void onClick(final View view) {
        // The adapter's listener is read at click time, so one set after binding is still used;
        // with none set, the click is dropped.
        final BirthdayListAdapter.OnItemClickListener listener = this.owner.itemClickListener;
        if (listener != null) {
            listener.onItemClick(view, this.item, this.position);
        }
    }
}
