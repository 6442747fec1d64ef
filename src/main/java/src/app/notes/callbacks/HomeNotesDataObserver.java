package app.notes.callbacks;

import androidx.lifecycle.Observer;
import app.base.adapter.BaseListAdapter;
import app.calendar.core.CalendarUtils;
import app.notes.data.dao.Note;
import app.notes.data.dao.NoteDir;
import app.notes.dir.vm.NoteViewModel;
import app.notes.model.DirectoryItem;
import app.notes.model.NoteListItem;
import app.ui.binding.RecyclerPanelBinding;
import app.util.CommonUtils;

import com.zalnevan.dotdrip.uipages.notes.HomeNotesFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;

/**
 * Rebuilds the note list from the view model whenever notified. The emitted value itself is
 * ignored.
 */
public final class HomeNotesDataObserver implements Observer<Object> {

    public final HomeNotesFragment fragment;

    public HomeNotesDataObserver(HomeNotesFragment homeNotesFragment) {
        fragment = homeNotesFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Paired with onDataLoadFinish at the end, and both run even when the adapter is missing.
        fragment.onDataLoadStart();
        NoteViewModel viewModel = fragment.getViewModel();
        DirectoryItem currentDir = viewModel.currentDir;
        // A null or empty directory id means no filter, so notes from every directory are shown.
        String dirId = null;
        if (currentDir != null) {
            NoteDir dir = currentDir.dir;
            if (dir != null) {
                dirId = dir.getDirId();
            }
        }
        // Builds the list of notes of the current directory, grouped under header items
        ArrayList list = new ArrayList<>();
        // A header is added whenever a note's modify day differs from the previous kept note's
        // day. Grouping relies on noteList being ordered by modify time; otherwise the same day
        // can get several headers.
        Calendar groupCalendar = CommonUtils.createCalendar(CalendarUtils.initialTime);
        Calendar calculateCalendar = Calendar.getInstance();
        Iterator<Note> iterator = viewModel.noteList.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            Note note = iterator.next();
            if (dirId != null && dirId.length() != 0 && !Objects.equals(note.getDirId(), dirId)) {
                continue;
            }
            calculateCalendar.setTimeInMillis(note.getModifyTime());
            if (!CalendarUtils.isSameDay(calculateCalendar, groupCalendar)) {
                NoteListItem header = new NoteListItem();
                header.time = note.getModifyTime();
                header.type = 1;
                list.add(header);
                groupCalendar.setTimeInMillis(note.getModifyTime());
            }
            NoteListItem item = new NoteListItem();
            item.time = note.getModifyTime();
            item.type = 0;
            item.note = note;
            list.add(item);
            // Counts notes only, never headers. For example, three notes over two days give five
            // items and a count of 3.
            count++;
        }
        BaseListAdapter adapter = fragment.noteAdapter;
        if (adapter != null) {
            adapter.setItems(list);
        }
        // The count is placed between two fixed text parts.
        String countText = "\u5171" + count + "\u6761\u5907\u5fd8";
        ((RecyclerPanelBinding) fragment.binding).noteCountView.setText(countText);
        fragment.onDataLoadFinish();
    }
}
