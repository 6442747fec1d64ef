/*
 * Deferred task that calls closeSwipeForKey on the notes fragment's adapter with the stored count
 * as its key, and does nothing when the adapter is absent.
 */
package app.notes.callbacks;

import app.notes.adapter.NoteListAdapter;

import com.zalnevan.dotdrip.uipages.notes.HomeNotesFragment;

public final class HomeNotesCountTask implements Runnable {

    public final HomeNotesFragment fragment;

    public final int count;

    public HomeNotesCountTask(HomeNotesFragment homeNotesFragment, int count) {
        fragment = homeNotesFragment;
        this.count = count;
    }

    @Override
    public final void run() {
        NoteListAdapter adapter = fragment.getNotesAdapter();
        if (adapter != null) {
            // The key is the count's decimal string; e.g. count 3 gives "3".
            adapter.closeSwipeForKey(String.valueOf(count));
        }
    }
}
