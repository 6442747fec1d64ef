/*
 * Drives the notes screens through Robolectric against the real AppDatabase: the notes tab with
 * its day headers and folder filter, the folder popup, the folder manager, the editor, the move
 * and delete dialogs, and search. Each test seeds rows straight through the DAOs, builds a screen,
 * triggers clicks or listener callbacks, then polls with waitFor until background loading lands
 * before asserting on the DAO or the adapter. Dialogs are found by their fragment tags. The shared
 * SyncManager.delayDisposable shows whether a write queued the delayed upload, which is why each
 * test starts by clearing both the tables and that disposable.
 */
package app.notes

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccountManager
import app.notes.adapter.DirectoryAdapter
import app.notes.adapter.NoteListAdapter
import app.notes.data.dao.DirDaoImpl
import app.notes.data.dao.Note
import app.notes.data.dao.NoteDaoImpl
import app.notes.data.dao.NoteDir
import app.notes.dialog.NoteDirectoryDialog
import app.notes.dialog.NoteMoveToDialog
import app.notes.model.DirectoryItem
import app.sync2.SyncManager
import app.ui.binding.EditTextBinding
import app.ui.binding.RecyclerHeaderBinding
import app.ui.binding.RecyclerPanelBinding
import app.ui.dialog.CommonDialog
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.notes.HomeNotesFragment
import com.zalnevan.dotdrip.uipages.notes.NotesDirectoryActivity
import com.zalnevan.dotdrip.uipages.notes.NotesEditableActivity
import com.zalnevan.dotdrip.uipages.notes.NotesSearchActivity
import android.view.ViewGroup
import app.base.stack.ActivityStack
import com.zalnevan.dotdrip.uipages.home.tablet.HomeTabLayout
import com.zalnevan.dotdrip.uipages.home.HomePageActivity
import java.time.Duration
import zalnevan.calendar.R
import zalnevan.calendar.StandInServer
import zalnevan.calendar.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notes jobs of issue 7 through the app's own screens, callbacks and the real database. */
@RunWith(RobolectricTestRunner::class)
class NotesJobsTest {

    /**
     * These are getters, so the account id and the DAOs are looked up on every use rather than
     * captured when the test instance is built.
     */
    private val uid get() = UserAccountManager.getCurrentAccountId()
    private val noteDao get() = AppDatabase.getInstance().getNoteDao() as NoteDaoImpl
    private val dirDao get() = AppDatabase.getInstance().getNoteDirDao() as DirDaoImpl
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private val day = 86_400_000L

    /** The database instance outlives each test in the sandbox: start every test from empty tables. */
    @Before
    fun clearTables() {
        AppDatabase.getInstance().clearAllTables()
        // A delayed upload left over from an earlier test would let the delayDisposable checks
        // pass without this test's own write.
        SyncManager.delayDisposable?.dispose()
        SyncManager.delayDisposable = null
    }

    /**
     * Inserts a folder directly; its order value drives folder sorting, as the reorder step in the
     * folder manager test shows.
     */
    private fun dir(id: String, name: String, order: Int) = NoteDir(id, name, null, order, uid, 1, 0).also { dirDao.insert(it) }

    /**
     * Inserts a note with time passed for both of its time fields; a null dirId leaves the note
     * outside every folder.
     */
    private fun note(id: String, content: String, time: Long, dirId: String?) =
        Note(id, id, content, "text", false, time, time, null, false, dirId, null, null, uid, 1, 0).also { noteDao.insert(it) }

    /**
     * Hosts the tab in a bare FragmentActivity; callers must seed at least one note first, since
     * the helper waits for a non-empty list.
     */
    private fun notesTab(): HomeNotesFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val f = HomeNotesFragment()
        // commitNow attaches the fragment synchronously, so its views and view model exist before
        // the wait starts.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        // The tab loads its notes itself once shown.
        waitFor { !f.notesViewModel.loading && (f.notesAdapter?.itemCount ?: 0) > 0 }
        return f
    }

    /** The tab's row at the position, as its adapter creates and binds it. */
    private fun noteRow(f: HomeNotesFragment, position: Int): NoteListAdapter.NoteHolder {
        val adapter = f.notesAdapter!!
        val rv = (f.binding as RecyclerPanelBinding).listView
        // Creating and binding the holder directly, outside any layout pass, gives a row whose
        // click listeners have been set up by bind and are ready for performClick.
        val holder = adapter.createViewHolder(rv, adapter.getItemViewType(position)) as NoteListAdapter.NoteHolder
        adapter.bindViewHolder(holder, position)
        return holder
    }

    @Test
    fun notesTabGroupsByDayAndFiltersByFolder() {
        dir("d1", "work", 2)
        dir("d2", "home", 1)
        val now = System.currentTimeMillis()
        note("n1", "alpha", now, "d1")
        note("n2", "beta", now - 1000, "d1")
        note("n3", "gamma", now - 3 * day, "d2")
        val f = notesTab()
        // Two days, so two headers above the three notes, newest first.
        assertEquals(5, f.notesAdapter!!.itemCount)
        assertEquals(1, f.notesAdapter!!.getItem(0)!!.position)
        assertEquals("n1", f.notesAdapter!!.getItem(1)!!.note!!.id)
        assertEquals("n3", f.notesAdapter!!.getItem(4)!!.note!!.id)
        // Filtering to d2 leaves one header and n3; the summary view then shows the folder's name.
        f.notesViewModel.selectDir("d2")
        waitFor { f.notesAdapter!!.itemCount == 2 }
        assertEquals(2, f.notesAdapter!!.itemCount)
        assertEquals("home", (f.binding as RecyclerPanelBinding).summaryView.text.toString())
    }

    @Test
    fun folderPopupSwitchesFolderAndOffersAdd() {
        dir("p1", "p1", 5)
        val now = System.currentTimeMillis()
        note("q1", "alpha", now, null)
        note("q2", "beta", now, "p1")
        val f = notesTab()
        val b = f.binding as RecyclerPanelBinding
        // Tapping the summary view opens the folder popup, which is kept in categoryPopup.
        b.summaryView.performClick()
        waitFor { f.categoryPopup != null }
        val popup = f.categoryPopup!!
        assertTrue(popup.isShowing)
        val rv = popup.contentView.findViewById<RecyclerView>(zalnevan.calendar.R.id.notes_directory_popup_recycler_view)!!
        val adapter = rv.adapter as DirectoryAdapter
        // The folder's row index is searched for rather than assumed, since the popup may list
        // other rows before it.
        val index = (0 until adapter.itemCount).first { adapter.getItem(it)?.entity?.id == "p1" }
        adapter.itemClickListener!!.onItemClick(rv, index)
        waitFor { b.summaryView.text.toString() == "p1" }
        assertEquals("p1", b.summaryView.text.toString())
        // Two items remain: the day header and q2, the only note in p1; q1 belongs to no folder.
        assertEquals(2, f.notesAdapter!!.itemCount)
        // The popup's add row opens the folder dialog on the tab (past the title's debounce window).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        b.summaryView.performClick()
        waitFor { f.categoryPopup != null }
        f.categoryPopup!!.contentView.findViewById<TextView>(zalnevan.calendar.R.id.notes_directory_popup_add_view)!!.performClick()
        waitFor { f.childFragmentManager.findFragmentByTag("note_dir_create") != null }
        assertNotNull(f.childFragmentManager.findFragmentByTag("note_dir_create") as NoteDirectoryDialog)
    }

    @Test
    fun folderManagerCreatesRenamesReordersAndDeletes() {
        dir("x1", "x1", 2)
        dir("x2", "x2", 1)
        val now = System.currentTimeMillis()
        note("m1", "alpha", now, "x2")
        note("m2", "beta", now, "x1")
        val a = Robolectric.buildActivity(NotesDirectoryActivity::class.java).setup().get()
        // Three rows: the two folders plus the add row, which the create step below reaches as the
        // last index.
        waitFor { (a.adapter?.itemCount ?: 0) == 3 }
        val adapter = a.adapter!!
        // create through the add row
        adapter.itemClickListener!!.onItemClick(a.binding.root, adapter.itemCount - 1)
        waitFor { a.supportFragmentManager.findFragmentByTag("note_dir_create") != null }
        // Typing the name into the dialog's edit text and then clicking its hint view submits the
        // dialog.
        val create = a.supportFragmentManager.findFragmentByTag("note_dir_create") as NoteDirectoryDialog
        (create.binding as EditTextBinding).editText.setText("newdir")
        (create.binding as EditTextBinding).hint.performClick()
        waitFor { dirDao.queryActiveDirs(uid).any { it.name == "newdir" } }
        assertTrue(dirDao.queryActiveDirs(uid).any { it.name == "newdir" })
        // rename
        val x1Item = DirectoryItem().apply { entity = dirDao.queryActiveDirs(uid).first { it.id == "x1" }; directoryName = "x1" }
        // A click on a folder row opens the rename dialog, tagged note_dir_modify.
        adapter.listener!!.onItemClick(0, x1Item)
        waitFor { a.supportFragmentManager.findFragmentByTag("note_dir_modify") != null }
        val rename = a.supportFragmentManager.findFragmentByTag("note_dir_modify") as NoteDirectoryDialog
        (rename.binding as EditTextBinding).editText.setText("renamed")
        (rename.binding as EditTextBinding).hint.performClick()
        waitFor { dirDao.queryActiveDirs(uid).any { it.name == "renamed" } }
        assertEquals("renamed", dirDao.queryActiveDirs(uid).first { it.id == "x1" }.name)
        // reorder persists
        val x2 = dirDao.queryActiveDirs(uid).first { it.id == "x2" }
        x2.order = 99
        // The result is read from the DAO at once, with no wait, so the new order is written
        // before onSortChanged returns; raising x2's order to 99 moves it to the front of
        // queryActiveDirs.
        adapter.listener!!.onSortChanged(listOf(x2))
        assertEquals("x2", dirDao.queryActiveDirs(uid).first().id)
        // delete: the folder and its notes are marked deleted and leave the list
        adapter.listener!!.onItemDelete(0, DirectoryItem().apply { entity = x2 })
        waitFor { a.supportFragmentManager.findFragmentByTag("note_dir_delete") != null }
        (a.supportFragmentManager.findFragmentByTag("note_dir_delete") as CommonDialog).listener!!.onConfirm()
        // This is also checked without waiting, so the delete is written before onConfirm returns;
        // m1, which was in x2, gets state 1 and drops out of the active notes.
        assertTrue(dirDao.queryActiveDirs(uid).none { it.id == "x2" })
        assertEquals(1, noteDao.getNote(uid, "m1")!!.state)
        assertEquals(listOf("m2"), noteDao.queryActiveNotes(uid).map { it.id })
    }

    @Test
    fun editorCreatesAndEditsANoteAndQueuesUpload() {
        dir("e1", "e1", 1)
        val c = Robolectric.buildActivity(NotesEditableActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NotesEditableActivity::class.java).putExtra(NotesEditableActivity.ARGS_DIR_ID, "e1")).setup()
        val a = c.get()
        // note is not ready right after setup, so the test waits for it before typing.
        waitFor { a.note != null }
        a.binding.etName.setText("t1")
        a.binding.etNote.setText("hello")
        a.binding.saveText.performClick()
        waitFor { noteDao.queryActiveNotes(uid).isNotEmpty() }
        // single() also proves that one save made exactly one row.
        val saved = noteDao.queryActiveNotes(uid).single()
        assertEquals("t1", saved.title)
        assertEquals("hello", saved.content)
        assertEquals("e1", saved.dirId)
        // the write queued the delayed upload
        assertNotNull(SyncManager.delayDisposable)
        // A queued upload that is not yet disposed means the delayed sync is still pending.
        assertTrue(!SyncManager.delayDisposable!!.isDisposed)
        // edit
        val e = Robolectric.buildActivity(NotesEditableActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NotesEditableActivity::class.java).putExtra(NotesEditableActivity.ARGS_NOTE_ID, saved.id)).setup().get()
        // Opening by ARGS_NOTE_ID loads the saved note; the wait is for its content to reach the
        // edit text.
        waitFor { e.binding.etNote.text.toString() == "hello" }
        assertEquals("hello", e.binding.etNote.text.toString())
        e.binding.etNote.setText("hello again")
        e.binding.saveText.performClick()
        waitFor { noteDao.getNote(uid, saved.id)?.content == "hello again" }
        // There is still one active note, so saving an opened note updates it in place rather than
        // inserting a copy.
        assertEquals(1, noteDao.queryActiveNotes(uid).size)
        assertEquals("hello again", noteDao.getNote(uid, saved.id)!!.content)
    }

    @Test
    fun moveChangesBothFoldersLists() {
        dir("a1", "a1", 2)
        dir("a2", "a2", 1)
        note("mv", "alpha", System.currentTimeMillis(), "a1")
        val f = notesTab()
        val b = f.binding as RecyclerPanelBinding
        // Position 0 is the day header, so the single note's row is at 1.
        val holder = noteRow(f, 1)
        holder.binding.nnilMoveView.performClick()
        waitFor { f.childFragmentManager.findFragmentByTag("move_to_dialog") != null }
        val dialog = f.childFragmentManager.findFragmentByTag("move_to_dialog") as NoteMoveToDialog
        val moveAdapter = dialog.adapter!!
        val index = (0 until moveAdapter.itemCount).first { moveAdapter.getItem(it)?.entity?.id == "a2" }
        // The item click selects a2, and the header title click then commits the move, after which
        // the folder counts change.
        moveAdapter.itemClickListener!!.onItemClick(b.listView, index)
        (dialog.binding as RecyclerHeaderBinding).title.performClick()
        waitFor { noteDao.countNotesInDir(uid, "a2") == 1 }
        assertEquals(1, noteDao.countNotesInDir(uid, "a2"))
        assertEquals(0, noteDao.countNotesInDir(uid, "a1"))
        // The move also queued the delayed upload, which clearTables had disposed before the test.
        assertNotNull(SyncManager.delayDisposable)
    }

    @Test
    fun deleteMarksTheNoteDeletedAndTheHomeTabReloads() {
        note("dl", "alpha", System.currentTimeMillis(), null)
        // The notes tab inside home, which carries data-changed events to the tab.
        val server = StandInServer()
        try {
            // Activities left in ActivityStack by earlier tests are cleared before the home page
            // is built.
            ActivityStack.activities.clear()
            val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
            // Advances the main looper by three seconds, so the home page's posted and delayed
            // work runs before the tabs are used.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
            val tabs = home.findViewById<HomeTabLayout>(R.id.home_page_tab_layout)!!
            (tabs.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
            // After the tab click, the notes tab must be an added and visible HomeNotesFragment.
            waitFor { home.supportFragmentManager.fragments.any { it is HomeNotesFragment && it.isAdded && !it.isHidden } }
            val f = home.supportFragmentManager.fragments.first { it is HomeNotesFragment } as HomeNotesFragment
            // Two items: the day header and the note dl.
            waitFor { (f.notesAdapter?.itemCount ?: 0) == 2 }
            assertEquals(2, f.notesAdapter!!.itemCount)
            deleteFirstRow(f)
        } finally {
            server.close()
        }
    }

    private fun deleteFirstRow(f: HomeNotesFragment) {
        val b = f.binding as RecyclerPanelBinding
        val holder = noteRow(f, 1)
        // The row's delete view opens a confirm dialog tagged normal_delete_picker.
        holder.binding.nnilDeleteView.performClick()
        waitFor { f.childFragmentManager.findFragmentByTag("normal_delete_picker") != null }
        (f.childFragmentManager.findFragmentByTag("normal_delete_picker") as CommonDialog).listener!!.onConfirm()
        // The delete is a soft one: the row stays in the table with state 1 and only leaves
        // queryActiveNotes.
        assertEquals(1, noteDao.getNote(uid, "dl")!!.state)
        assertTrue(noteDao.queryActiveNotes(uid).isEmpty())
        // The header goes with the day's last note, so the tab ends with no items once the reload
        // arrives.
        waitFor { f.notesAdapter!!.itemCount == 0 }
        assertEquals(0, f.notesAdapter!!.itemCount)
    }

    @Test
    fun searchFindsAtMostFifty() {
        val now = System.currentTimeMillis()
        // Sixty matching notes with times one millisecond apart, plus one note that does not
        // match.
        for (i in 0 until 60) note("s$i", "needle $i", now - i, null)
        note("other", "hay", now, null)
        val s = Robolectric.buildActivity(NotesSearchActivity::class.java).setup().get()
        s.binding.searchEdit.setText("needle")
        waitFor { (s.adapter?.itemCount ?: 0) > 0 }
        // Only 50 of the 60 matches are listed.
        assertEquals(50, s.adapter!!.itemCount)
        s.binding.searchEdit.setText("hay")
        // Replacing the query swaps the results; only the hay note matches.
        waitFor { s.adapter!!.itemCount == 1 }
        assertEquals(1, s.adapter!!.itemCount)
    }
}
