/*
 * Rebuilds the visible notes list whenever the observed data changes. It ignores the changed value
 * and reads all state from the fragment's view model. After refreshing the title, it finds the
 * selected directory's id and keeps only notes in that directory; a null or empty id keeps every
 * note. It puts a header item before each kept note whose update day differs from the previous
 * header's day. It then hands the items to the adapter, writes a footer with the note count and
 * updates the empty state.
 */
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

public final class HomeNotesDataObserver implements Observer<Object> {

    public final HomeNotesFragment fragment;

    public HomeNotesDataObserver(HomeNotesFragment homeNotesFragment) {
        fragment = homeNotesFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        fragment.updateTitle();
        NoteViewModel viewModel = fragment.getNotesViewModel();
        DirectoryItem currentDir = viewModel.getSelectedDir();
        String dirId = null;
        if (currentDir != null) {
            NoteDir dir = currentDir.getEntity();
            if (dir != null) {
                dirId = dir.getId();
            }
        }
        // Builds the list of notes of the current directory, grouped under header items
        ArrayList list = new ArrayList<>();
        // groupCalendar holds the day of the last header added; it is seeded from 0L before any
        // note is seen.
        Calendar groupCalendar = CommonUtils.createCalendar(0L);
        Calendar calculateCalendar = Calendar.getInstance();
        Iterator<Note> iterator = viewModel.getNotes().iterator();
        int count = 0;
        while (iterator.hasNext()) {
            Note note = iterator.next();
            if (dirId != null && dirId.length() != 0 && !Objects.equals(note.getDirId(), dirId)) {
                continue;
            }
            calculateCalendar.setTimeInMillis(note.getUpdateTime());
            // Each note is compared only with the last header's day, so notes arrive one header
            // per day only if they are ordered by day.
            if (!CalendarUtils.isSameDay(calculateCalendar, groupCalendar, false)) {
                NoteListItem header = new NoteListItem();
                header.setTimestamp(note.getUpdateTime());
                // Headers carry position 1 and no note; note items carry position 0.
                header.setPosition(1);
                list.add(header);
                groupCalendar.setTimeInMillis(note.getUpdateTime());
            }
            NoteListItem item = new NoteListItem();
            item.setTimestamp(note.getUpdateTime());
            item.setPosition(0);
            item.setNote(note);
            list.add(item);
            // Only notes are counted, not headers; e.g. three notes over two days give five items
            // and a count of 3.
            count++;
        }
        BaseListAdapter adapter = fragment.getNotesAdapter();
        if (adapter != null) {
            adapter.setItems(list);
        }
        // The footer text wraps the note count in fixed text.
        String countText = "\u5171" + count + "\u6761\u5907\u5fd8";
        ((RecyclerPanelBinding) fragment.getBinding()).footerView.setText(countText);
        fragment.updateEmptyState();
    }
}
