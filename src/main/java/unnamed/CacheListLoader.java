/*
 * Acts as a no-argument Kotlin function whose action depends on state: 0 rebuilds the note view
 * model's directory list from the database for the current account, and 1 clears its restoring
 * flag. For state 0 it loads the active directories, counts the active notes in each one and puts
 * an entry holding the total count first. It then resolves the selection and bumps a counter
 * published through selectCountLive. Database failures are caught and treated as an empty list or
 * a zero count, with stack traces printed only in debug mode.
 */
package unnamed;

import app.account.UserAccountManager;
import app.notes.data.dao.DirDaoImpl;
import app.notes.data.dao.NoteDaoImpl;
import app.notes.data.dao.NoteDir;
import app.notes.dir.vm.NoteViewModel;
import app.notes.model.DirectoryItem;
import app.core.AppGlobals;

import com.zalnevan.dotdrip.repository.internal.AppDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class CacheListLoader extends Lambda implements Function0 {

    /**
     * Selects what invoke does: 0 reloads the directories and 1 clears the restoring flag.
     */
    public final int state;
    /**
     * Held as Object but cast to NoteViewModel in both branches, so it must be one.
     */
    public final Object viewModel;

    public CacheListLoader(int state, Object viewModel) {
        super(0);
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        int state = this.state;
        if (state != 0) {
            if (state != 1) {
                throw null;
            }
            ((NoteViewModel) this.viewModel).restoring = false;
            return Unit.INSTANCE;
        }
        String accountId = UserAccountManager.INSTANCE.getCurrentAccountId();
        List<NoteDir> dirList;
        try {
            // A failed query leaves dirList null, which the check below treats like an empty list,
            // so only the total entry gets added.
            dirList = ((DirDaoImpl) AppDatabase.getInstance().getNoteDirDao()).queryActiveDirs(accountId);
        } catch (Throwable e) {
            if (AppGlobals.debug) {
                e.printStackTrace();
            }
            dirList = null;
        }

        ((NoteViewModel) this.viewModel).dirs.clear();
        if (!(dirList == null || dirList.isEmpty())) {
            NoteViewModel vm = (NoteViewModel) this.viewModel;
            for (NoteDir dir : dirList) {
                String dirId = dir.getId();
                int noteCount;
                // A directory with a null or empty id skips the count query and shows 0 notes.
                if (!(dirId == null || dirId.length() == 0)) {
                    String currentAccountId = UserAccountManager.INSTANCE.getCurrentAccountId();
                    Integer count;
                    try {
                        count = ((NoteDaoImpl) AppDatabase.getInstance().getNoteDao()).countActiveNotesInDir(currentAccountId, dirId);
                    } catch (Throwable e) {
                        if (AppGlobals.debug) {
                            e.printStackTrace();
                        }
                        count = null;
                    }
                    if (count != null) {
                        noteCount = count;
                    } else {
                        noteCount = 0;
                    }
                } else {
                    noteCount = 0;
                }

                List<DirectoryItem> dirs = vm.dirs;
                DirectoryItem item = new DirectoryItem();
                item.directoryName = dir.getName();
                item.noteCount = noteCount;
                item.entity = dir;
                dirs.add(item);
            }
        }

        // The "all" entry with the total note count always comes first
        String totalAccountId = UserAccountManager.INSTANCE.getCurrentAccountId();
        Integer total;
        try {
            total = ((NoteDaoImpl) AppDatabase.getInstance().getNoteDao()).countActiveNotes(totalAccountId);
        } catch (Throwable e) {
            if (AppGlobals.debug) {
                e.printStackTrace();
            }
            total = null;
        }
        int totalCount = total == null ? 0 : total.intValue();
        List<DirectoryItem> dirs = ((NoteViewModel) this.viewModel).dirs;
        DirectoryItem allItem = new DirectoryItem();
        allItem.directoryName = "全部";
        allItem.noteCount = totalCount;
        allItem.entity = null;
        // Index 0 pushes the per-directory items back by one, so three directories give four
        // items.
        dirs.add(0, allItem);

        // Called only after the list, including its first entry, has been fully rebuilt.
        NoteViewModel.resolveSelection((NoteViewModel) this.viewModel);

        NoteViewModel vm = (NoteViewModel) this.viewModel;
        // The pre-increment stores the new value in selectCount before publishing it, so observers
        // see 5 when it was 4.
        vm.selectCountLive.setValue(++vm.selectCount);
        return Unit.INSTANCE;
    }
}
