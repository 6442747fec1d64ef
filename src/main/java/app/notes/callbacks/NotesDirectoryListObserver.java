/*
 * LiveData observer that puts each new directory list into the activity's adapter and redraws the
 * list. The update is skipped when no adapter exists yet.
 */
package app.notes.callbacks;

import androidx.lifecycle.Observer;
import app.notes.adapter.DirManagerAdapter;

import com.zalnevan.dotdrip.uipages.notes.NotesDirectoryActivity;

import java.util.List;

public final class NotesDirectoryListObserver implements Observer<Object> {

    public final NotesDirectoryActivity activity;

    public NotesDirectoryListObserver(NotesDirectoryActivity notesDirectoryActivity) {
        this.activity = notesDirectoryActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        DirManagerAdapter adapter = this.activity.getAdapter();
        if (adapter != null) {
            adapter.replaceItems(list);
            // A full data-set change notice follows the replace so every row rebinds; no
            // finer-grained change events are sent.
            adapter.notifyDataSetChanged();
        }
    }
}
