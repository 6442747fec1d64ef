/*
 * Sends a click and the captured name item to the index adapter's item click listener, if one is
 * set at that moment.
 */
package app.birthday.list;

import android.view.View;

import app.birthday.model.BirthNameSortItem;

public final class ToggleClickListener implements View.OnClickListener
{
    public final BirthdayIndexAdapter owner;
    public final BirthNameSortItem item;
    
    public ToggleClickListener(final BirthdayIndexAdapter owner, final BirthNameSortItem item) {
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public final void onClick(final View view) {
        // The item is fixed at construction, so a row bound to a different item needs a new
        // listener to report it.
        final BirthdayIndexAdapter.OnItemClickListener listener = this.owner.itemClickListener;
        if (listener != null) {
            listener.onItemClick(view, this.item);
        }
    }
}
