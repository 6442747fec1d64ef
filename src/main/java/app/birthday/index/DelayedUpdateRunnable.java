/*
 * When run, filters the owner fragment's adapter by the stored position as text; the adapter is
 * read at run time and the step is skipped if it is null.
 */
package app.birthday.index;

import app.birthday.list.BirthdayListAdapter;

public final class DelayedUpdateRunnable implements Runnable
{
    public final BirthdayListFragment owner;
    public final int position;
    
    public DelayedUpdateRunnable(final BirthdayListFragment owner, final int position) {
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public final void run() {
        final BirthdayListAdapter adapter = this.owner.getAdapter();
        if (adapter != null) {
            // Position 3 becomes the filter text "3".
            adapter.filter(String.valueOf(this.position));
        }
    }
}
