/*
 * Deferred task that calls closeSwipeForKey on the directory activity's adapter with the stored
 * count as its key, and does nothing when the adapter is absent.
 */
package app.notes.callbacks;

import app.notes.adapter.DirManagerAdapter;

import com.zalnevan.dotdrip.uipages.notes.NotesDirectoryActivity;

public final class NotesDirectoryCountTask implements Runnable {

    public final NotesDirectoryActivity activity;

    public final int count;

    public NotesDirectoryCountTask(NotesDirectoryActivity notesDirectoryActivity, int count) {
        activity = notesDirectoryActivity;
        this.count = count;
    }

    @Override
    public final void run() {
        DirManagerAdapter adapter = activity.getAdapter();
        if (adapter != null) {
            // The key is the count's decimal string; e.g. count 3 gives "3".
            adapter.closeSwipeForKey(String.valueOf(count));
        }
    }
}
