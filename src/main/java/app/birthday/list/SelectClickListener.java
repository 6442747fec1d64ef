/*
 * Hands a click on an index row, with its item, to the index adapter's click listener; no position
 * is passed.
 */
package app.birthday.list;

import android.view.View;

import app.birthday.model.BirthNameSortItem;

public final class SelectClickListener implements View.OnClickListener
{
    public final BirthdayIndexAdapter owner;
    public final BirthNameSortItem item;
    
    public SelectClickListener(final BirthdayIndexAdapter owner, final BirthNameSortItem item) {
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public final void onClick(final View view) {
        // The listener is read when the click happens, and a null listener means the click has no
        // effect.
        final BirthdayIndexAdapter.OnItemClickListener listener = this.owner.itemClickListener;
        if (listener != null) {
            listener.onItemClick(view, this.item);
        }
    }
}
