/*
 * Shows the notes tab of the home screen: a list of notes grouped under pinned month headers, a
 * title bar with a directory picker, search and add buttons, and an empty-state placeholder.
 * createBinding builds the view binding, onBindingCreated ties the directory-change event and
 * account changes to reloading, and initView wires the observers, click handlers, adapter and
 * section decoration, then refreshes the title and empty state once. Notes are reloaded through
 * notesViewModel.loadNotes whenever the fragment becomes visible or the account changes.
 * updateTitle and updateEmptyState are public so the callback objects built with this fragment can
 * refresh the screen. Item click and long click open the delete and move dialogs, each handing
 * this fragment and the item to its listener.
 */
package com.zalnevan.dotdrip.uipages.notes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.base.adapter.BaseListAdapter
import app.calendar.core.CalendarUtils
import app.calendar.pinned.PinnedSectionDecoration
import app.ui.dialog.CommonDialog
import app.base.event.ChangeNoteDirEvent
import app.ui.binding.NotesSectionBinding
import app.ui.binding.RecyclerPanelBinding
import app.home.tasks.BaseBindingDialog
import app.ui.home.state.HomeViewModel
import app.notes.callbacks.ChangeNoteDirSubscriber
import app.notes.callbacks.HomeNoteRenameListener
import app.notes.callbacks.HomeNotesBadgeTask
import app.notes.callbacks.HomeNotesChangeObserver
import app.notes.callbacks.HomeNotesCountTask
import app.notes.callbacks.HomeNotesDataObserver
import app.notes.callbacks.HomeNotesDirListener
import app.notes.callbacks.HomeNotesSaveListener
import app.notes.adapter.NoteListAdapter
import app.notes.dialog.DirectoryPopup
import app.notes.dialog.NoteMoveToDialog
import app.notes.model.NoteListItem
import app.notes.dir.vm.NoteViewModel
import app.account.model.UserProfile
import app.core.click.DebouncedClickListener
import app.core.event.EventBus
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.account.UserAccountObserver
import zalnevan.calendar.R

/** 备忘录模块 Fragment。 */
class HomeNotesFragment : BaseBindingDialog<ViewBinding>() {
    /**
     * Scoped to the hosting activity, so the same instance is shared with other fragments of that
     * activity; notesViewModel below is scoped to this fragment only.
     */
    private val sharedViewModel: HomeViewModel by activityViewModels()
    val notesViewModel: NoteViewModel by viewModels()
    /**
     * Stays null until initView runs, which is why every use below goes through a null check.
     */
    var notesAdapter: NoteListAdapter? = null
    /**
     * Holds the open directory popup so a new one can dismiss the previous one, keeping at most
     * one on screen.
     */
    var categoryPopup: PopupWindow? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        // Inflated with attachToParent false and added by hand only when attachToRoot is true;
        // container must then be non-null, or the !! throws.
        val view: View = inflater.inflate(R.layout.home_fragment_notes, container, false)
        if (attachToRoot) container!!.addView(view)

        // 缺少必需的子 View 时抛出异常
        fun <T : View> findRequiredView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The root must be a LinearLayout, or the cast throws, and each listed ID must exist, or
        // findRequiredView throws with the resource name.
        return RecyclerPanelBinding(
/*rootView = */
view as LinearLayout,
/*addView = */
findRequiredView(R.id.home_frag_notes_add_view),
/*contentView = */
findRequiredView(R.id.home_frag_notes_content_container),
/*courseContainer = */
findRequiredView(R.id.home_frag_notes_content_view),
/*descView = */
findRequiredView(R.id.home_frag_notes_desc_view),
/*directory = */
findRequiredView(R.id.home_frag_notes_directory),
/*emptyView = */
findRequiredView(R.id.home_frag_notes_empty_view),
/*recyclerView = */
findRequiredView(R.id.home_frag_notes_recycler_view),
/*search = */
findRequiredView(R.id.home_frag_notes_search),
/*statusHolder = */
findRequiredView(R.id.home_frag_notes_status_holder),
/*titleBar = */
findRequiredView(R.id.home_frag_notes_title_bar),
/*titleCenter = */
findRequiredView(R.id.home_frag_notes_title_center),
/*titleView = */
findRequiredView(R.id.home_frag_notes_title_view)
        )
    }

    override fun onBindingCreated() {
        // The subscriber receives this fragment, so directory changes posted on the event bus can
        // reach its view model and views.
        EventBus.register(this, ChangeNoteDirEvent::class.java, ChangeNoteDirSubscriber(this))
        // All three account callbacks reload the notes, so the list follows the current user's
        // session.
        lifecycle.addObserver(object : UserAccountObserver() {
            override fun onUserIdChanged(old: String?) {
                notesViewModel.loadNotes()
            }

            override fun onProfileUpdated(update: UserProfile) {
                notesViewModel.loadNotes()
            }

            override fun onTokenInvalid(reason: String?) {
                notesViewModel.loadNotes()
            }
        })
    }

    override fun initView(view: View) {
        sharedViewModel.tabData.observe(this, HomeNotesChangeObserver(this))
        notesViewModel.selectCountLive.observe(this, HomeNotesDataObserver(this))
        val theBinding = binding as RecyclerPanelBinding
        // Opens the directory screen, then overrides the transition only while the fragment is
        // still attached to an activity.
        theBinding.imageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(target: View?) {
                ServiceUtil.startActivity(context, NotesDirectoryActivity::class.java)
                val activity = activity
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_activity_open_exit)
                }
            }
        })
        theBinding.summaryView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(target: View?) {
                // Any earlier popup is dismissed before a new one is shown with the current
                // directory list anchored under headerView.
                if (categoryPopup != null) {
                    categoryPopup!!.dismiss()
                }
                categoryPopup = null
                val dirs = notesViewModel.dirs
                categoryPopup = DirectoryPopup.showPopup(context, theBinding.headerView, dirs, HomeNotesDirListener(this@HomeNotesFragment))
            }
        })
        theBinding.captionView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(target: View?) {
                ServiceUtil.startActivity(context, NotesSearchActivity::class.java)
                val activity = activity
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.anim_transition_fade_in, R.anim.anim_transition_no_anim)
                }
            }
        })
        theBinding.iconView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(target: View?) {
                val directory = notesViewModel.selectedDir
                val directoryId = directory?.entity?.id
                // A null note ID marks a new note; directoryId is null when no directory is
                // selected, or when the selection has no entity.
                NotesEditableActivity.start(context, null, directoryId)
            }
        })
        notesAdapter = NoteListAdapter(requireContext(), null)
        theBinding.listView.layoutManager = LinearLayoutManager(requireContext())
        theBinding.listView.adapter = notesAdapter

        // 添加分组装饰器
        val section = PinnedSectionDecoration(object : PinnedSectionDecoration.PinnedSectionCallback<NotesSectionBinding> {
            override fun createSectionBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean, position: Int): NotesSectionBinding {
                return NotesSectionBinding.inflate(inflater, parent, attachToParent)
            }

            // An item counts as a section head when its position field is 1; ordinary note rows
            // are opened only when it is 0.
            override fun isSectionPinned(position: Int): Boolean {
                val item = notesAdapter?.getItem(position)
                return item?.position == 1
            }

            // 向前查找所属分组的位置，找不到返回 -1
            override fun getSectionType(position: Int): Int {
                // Walks back from position to the nearest head. With position values [1,0,0,1,0],
                // index 2 scans 2, 1, 0 and returns 0, and index 4 returns 3. If there is no head
                // or no adapter, it returns -1.
                val adapter = notesAdapter ?: return -1
                var index = position
                while (index >= 0) {
                    if (adapter.getItem(index)?.position == 1) {
                        return index
                    }
                    index--
                }
                return -1
            }

            override fun bindSection(sectionViewBinding: NotesSectionBinding, position: Int) {
                val item = notesAdapter?.getItem(position)
                if (item != null) {
                    // The header text comes from the head item's timestamp, formatted as year and
                    // month.
                    sectionViewBinding.NSI_TITLE.text = CalendarUtils.formatDate(item.timestamp, "yyyy年MM月")
                }
            }
        })
        theBinding.listView.addItemDecoration(section)

        // 设置点击事件
        notesAdapter?.itemClickListener = object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(target: View, positionAdapter: Int) {
                val item = notesAdapter?.getItem(positionAdapter)
                // Clicks on section heads are ignored. A note row opens the editor with its note
                // ID and directory ID.
                if (item != null && item.position == 0) {
                    val note = item.note
                    NotesEditableActivity.start(context, note?.id, note?.dirId)
                }
            }
        }

        // 列表项事件：删除 / 移动
        notesAdapter?.listener = object : NoteListAdapter.ItemListener {
            // In the adapter's own listener, a click leads to the delete dialog and a long click
            // to the move dialog.
            override fun onItemClick(position: Int, item: NoteListItem) {
                showDeleteDialog(position, item)
            }

            override fun onItemLongClick(position: Int, item: NoteListItem) {
                showMoveToDialog(position, item)
            }
        }
        // Called after the adapter is attached, so updateEmptyState sees the real adapter rather
        // than null.
        updateTitle()
        updateEmptyState()
    }

    override fun getStatusBarView(): View {
        val recyclerBinding = binding as RecyclerPanelBinding
        return recyclerBinding.contentView
    }

    override fun onVisible() {
        // Notes are reloaded each time the fragment becomes visible.
        notesViewModel.loadNotes()
    }

    /** 刷新空态占位。 */
    fun updateEmptyState() {
        // A missing adapter counts as empty, so the placeholder is shown and the top layout is
        // hidden.
        val hasData = notesAdapter != null && !notesAdapter!!.isEmpty()
        val theBinding = binding as RecyclerPanelBinding
        theBinding.statusView.visibility = if (hasData) View.GONE else View.VISIBLE
        theBinding.topLayout.visibility = if (hasData) View.VISIBLE else View.GONE
    }

    /** 刷新标题栏分类名称。 */
    fun updateTitle() {
        val directory = notesViewModel.selectedDir
        val theBinding = binding as RecyclerPanelBinding
        // When no directory is selected, or it has no name, the fallback label is shown.
        theBinding.summaryView.text = directory?.directoryName ?: "全部"
    }

    /** 显示删除对话框 */
    private fun showDeleteDialog(position: Int, item: NoteListItem?) {
        val dialog = CommonDialog()
        dialog.title = "确定删除"
        dialog.content = "确认删除本条备忘？"
        // The listener receives the item, which may be null; the dialog itself only shows the
        // confirmation text.
        dialog.listener = HomeNotesSaveListener(this, item)
        dialog.showWithTransaction(childFragmentManager.beginTransaction(), "normal_delete_picker")
        // HomeNotesCountTask is queued through postTask with this position after the dialog
        // transaction is submitted.
        postTask(HomeNotesCountTask(this, position), 50)
    }

    /** 显示移动对话框 */
    private fun showMoveToDialog(position: Int, item: NoteListItem?) {
        val moveToDialog = NoteMoveToDialog()
        val directories = notesViewModel.dirs
        moveToDialog.directories = directories
        val dir = item?.note?.dirId
        // Preselects the note's current directory, or nothing when the item or its note is null.
        moveToDialog.selectedDirectory = dir
        moveToDialog.setOnNotesMoveToEvent(HomeNoteRenameListener(this, item))
        moveToDialog.showDialog(childFragmentManager, "move_to_dialog")
        // HomeNotesBadgeTask is queued the same way as in showDeleteDialog, with the same position
        // and delay argument.
        postTask(HomeNotesBadgeTask(this, position), 50)
    }
}
