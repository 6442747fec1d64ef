/*
 * Lists the note directories in a vertical RecyclerView where they can be picked, reordered by
 * long-press drag, renamed or deleted. createBinding builds the ListRowBinding that the
 * viewBinding getter casts back to. initData subscribes to analytics events. initView wires the
 * list observer, adapter, drag helper and every click callback, and onAfterCreate asks the view
 * model to load directories. An edit-mode flag is kept here and copied into the adapter on each
 * toggle. Picking a directory posts a change event and closes the screen with the same slide-out
 * animation as the back button.
 */
package com.zalnevan.dotdrip.uipages.notes

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.core.AppGlobals
import app.core.event.EventBus
import app.core.click.DebouncedClickListener
import app.base.stack.ActivityStack
import app.base.adapter.BaseListAdapter
import app.ui.dialog.CommonDialog
import app.event.AnalyticsEvent
import app.base.event.ChangeNoteDirEvent
import app.sync2.SyncManager
import app.notes.data.dao.NoteDir
import app.ui.binding.ListRowBinding
import app.notes.callbacks.NotesDirectoryBackClickListener
import app.notes.callbacks.NotesDirectoryCountTask
import app.notes.callbacks.NotesDirectoryCreateListener
import app.notes.callbacks.NotesDirectoryEventSubscriber
import app.notes.callbacks.NotesDirectoryListObserver
import app.notes.callbacks.NotesDirectoryRefreshTask
import app.notes.callbacks.NotesDirectoryRenameDialogListener
import app.notes.callbacks.NotesDirectoryRenameListener
import app.notes.adapter.DirManagerAdapter
import app.notes.adapter.DragSortCallback
import app.notes.dialog.NoteDirectoryDialog
import app.notes.model.DirectoryItem
import app.notes.dir.vm.DirViewModel
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.dordenia.common.app.KiiBaseActivity
import zalnevan.calendar.R

/**
 * 日记本管理
 */
class NotesDirectoryActivity : KiiBaseActivity<ViewBinding>() {

    companion object {
        /**
         * JvmField exposes this as a plain static field to Java callers instead of a getter on the
         * companion.
         */
        @JvmField
        val defaultIndex: Int = 0
    }

    /**
     * Created in initView; it stays null before that, so every use goes through a safe call.
     */
    var adapter: DirManagerAdapter? = null
    /**
     * Source of truth for edit mode; the adapter only gets a copy, so the two must be synced after
     * each change.
     */
    private var editMode: Boolean = false
    val viewModel by viewModels<DirViewModel>()
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * The cast holds only because createBinding returns a ListRowBinding; any other binding type
     * would throw here.
     */
    private val viewBinding get() = binding as ListRowBinding


    override fun initData() {
        // AnalyticsEvent posts, including the one sent after a sort, reach
        // NotesDirectoryEventSubscriber for this activity.
        EventBus.register(this, AnalyticsEvent::class.java, NotesDirectoryEventSubscriber(this))
    }

    override fun initView() {
        // Bound to this activity's lifecycle, so directory lists are delivered only while it is
        // active.
        viewModel.dirs.observe(this, NotesDirectoryListObserver(this))

        // 返回按钮
        viewBinding.iconView.setOnClickListener(NotesDirectoryBackClickListener(this))
        // 编辑
        viewBinding.titleView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Toggles the flag, then pushes it into the adapter and redraws every row, because
                // edit mode changes how all rows look.
                editMode = !editMode
                adapter?.apply {
                    this.editMode = this@NotesDirectoryActivity.editMode
                    notifyDataSetChanged()
                }
                // The title shows the action the next tap will take: "done" while editing, "edit"
                // otherwise.
                viewBinding.titleView.setText(
                    if (editMode) R.string.notes_directory_done_string
                    else R.string.notes_directory_edit_string
                )
            }
        })
        // Starts in the same mode as the flag, which is false at this point.
        adapter = DirManagerAdapter(this, null).apply {
            editMode = this@NotesDirectoryActivity.editMode
            notifyDataSetChanged()
        }
        viewBinding.listView.apply {
            layoutManager = LinearLayoutManager(
                this@NotesDirectoryActivity,
                RecyclerView.VERTICAL,
                false
            )
            adapter = this@NotesDirectoryActivity.adapter
        }
        //长按拖拽事件, 通过adapter里面的接口传递，由adapter来拿到ViewHolder对象
        //对View进行Touch事件的监听。
        itemTouchHelper = ItemTouchHelper(DragSortCallback(adapter))
        // The helper handles the drag gesture, but a drag only starts when the adapter calls
        // onStartDrag below.
        itemTouchHelper?.attachToRecyclerView(viewBinding.listView)

        adapter?.itemClickListener = object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A null item or a failed lookup ends the click without doing anything.
                val dir = this@NotesDirectoryActivity.adapter?.getItem(position)
                            as DirectoryItem?
                            ?: return
                // A directoryId of 1 opens the create dialog instead of selecting a directory.
                if (dir.directoryId == 1) {
                    NoteDirectoryDialog().apply {
                        cancelable = false
                        listener = NotesDirectoryCreateListener(
                            this@NotesDirectoryActivity,
                            this
                        )
                    }.showDialog(supportFragmentManager, "note_dir_create")
                } else {
                    // The selected directory is sent by its entity id, which is null when the item
                    // has no entity.
                    EventBus.post(ChangeNoteDirEvent(dirId = dir.entity?.id))
                    ActivityStack.finishActivity(this@NotesDirectoryActivity)
                    overridePendingTransition(0, R.anim.anim_slide_out_left)
                }
            }
        }
        adapter?.listener = object : DirManagerAdapter.DirManagerListener {
            override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
                // The view holder comes from the adapter's touch listener and is passed straight
                // to the ItemTouchHelper.
                itemTouchHelper?.startDrag(viewHolder!!)
            }

            override fun onSortChanged(items: List<NoteDir?>?) {
                // Null or empty lists are ignored, so nothing is written and no event is posted.
                if (items.isNullOrEmpty()) return
                try {
                    val dirDao = AppDatabase.getInstance().getNoteDirDao()
                    // Every directory passed in (those whose order changed) gets sync 1, pending
                    // upload, before the batch update.
                    items.forEach { it?.sync = 1 }
                    // Null entries are marked nowhere and skipped in the update, so only real
                    // directories are stored.
                    dirDao.updateAll(items.filterNotNull())
                    val firstUuid = items.firstOrNull()?.id
                    // The id of the first directory passed in is saved and an upload queued. It is
                    // null only if that entry is null.
                    SyncManager.saveFirstDir(firstUuid)
                    // Posted only after both the update and the save succeed, because any throw
                    // jumps to the catch.
                    EventBus.post(AnalyticsEvent(11, 2))
                } catch (e: Throwable) {
                    // Errors print only in debug builds; otherwise they are swallowed apart from
                    // the reload below.
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                    // Reload so the list shows the order that is actually stored.
                    viewModel.loadDirs()
                }
            }

            override fun onItemDelete(index: Int, item: DirectoryItem?) {
                // The confirmation dialog appears only for items with an entity; its listener
                // receives the item to act on.
                if (item?.entity != null) {
                    CommonDialog().apply {
                        title = "确定删除吗？"
                        content = "删除文件夹将同步删除文件夹中的内容"
                        cancelable = false
                        listener = NotesDirectoryRenameListener(
                            this@NotesDirectoryActivity,
                            item
                        )
                    }.showDialog(supportFragmentManager, "note_dir_delete")
                }

                // Runs whether or not a dialog was shown, passing the row index and a 50 ms delay
                // to postOrDelay.
                postOrDelay(NotesDirectoryCountTask(this@NotesDirectoryActivity, index), 50L)
            }

            override fun onItemClick(position: Int, item: DirectoryItem?) {
                // Rename opens only for items with an entity, prefilled with the current name.
                if (item?.entity != null) {
                    NoteDirectoryDialog().apply {
                        initialName = item.directoryName
                        cancelable = false
                        cancelable = false
                        listener = NotesDirectoryRenameDialogListener(
                            this@NotesDirectoryActivity,
                            item,
                            this
                        )
                    }.showDialog(supportFragmentManager, "note_dir_modify")
                }
                // As with delete, the refresh task for this position is queued with a 50 ms delay
                // even when no dialog opens.
                postOrDelay(NotesDirectoryRefreshTask(this@NotesDirectoryActivity, position), 50L)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        // Inflated without a parent, so the layout is not attached here.
        val root = inflater.inflate(R.layout.activity_notes_directory, null, false)
        // id of the view that is checked; reported if it is missing
        var missingId = R.id.notes_directory_back_view
        val backView = root.findViewById<ImageView>(R.id.notes_directory_back_view)
        if (backView != null) {
            missingId = R.id.notes_directory_edit_button
            val editButton = root.findViewById<TextView>(R.id.notes_directory_edit_button)
            if (editButton != null) {
                missingId = R.id.notes_directory_recycler_view
                val recyclerView = root.findViewById<RecyclerView>(R.id.notes_directory_recycler_view)
                if (recyclerView != null) {
                    missingId = R.id.notes_directory_status_holder
                    val statusHolder = root.findViewById<View>(R.id.notes_directory_status_holder)
                    if (statusHolder != null) {
                        missingId = R.id.notes_directory_title_bar
                        val titleBar = root.findViewById<ConstraintLayout>(R.id.notes_directory_title_bar)
                        if (titleBar != null) {
                            missingId = R.id.notes_directory_title_view
                            val titleView = root.findViewById<TextView>(R.id.notes_directory_title_view)
                            if (titleView != null) {
                                // Reached only when all six views exist; the root must also be a
                                // LinearLayout, or the cast throws.
                                return ListRowBinding(
                                    root as LinearLayout,
                                    backView,
                                    editButton,
                                    recyclerView,
                                    statusHolder,
                                    titleBar,
                                    titleView
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        // Fails creation at once with the resource name rather than leaving a null view to fail
        // later.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onAfterCreate() {
        // Loading starts here; the results come back through the observer registered in initView.
        viewModel.loadDirs()
    }

    /**
     * The base class gets the status bar holder view from the binding's topLine.
     */
    override fun getStatusBarView(): View? = viewBinding.topLine

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        // Set after the dispatcher runs, so leaving by back uses the same left slide-out as
        // picking a directory.
        overridePendingTransition(0, R.anim.anim_slide_out_left)
    }
}
