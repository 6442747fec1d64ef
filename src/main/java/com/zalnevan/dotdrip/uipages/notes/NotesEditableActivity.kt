/*
 * Edits one note, either a new one or an existing one chosen by the id in the launching intent.
 * initExtras reads the ids, onAfterCreate loads the note through FetchNoteTask into
 * DirListViewModel, and observer classes built with this activity receive selectedNoteLive and
 * selectedDirLive. The save tap compares the trimmed fields with note and the selected directory.
 * It writes only on a change, then schedules an upload, restarts AlertService, posts an
 * AnalyticsEvent and finishes. isNoteIdEmpty reads noteId, so the save path and onAfterCreate
 * depend on initExtras having run first.
 */
package com.zalnevan.dotdrip.uipages.notes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout

import app.event.AnalyticsEvent
import app.ui.binding.NoteEditorBinding
import app.sync2.SyncManager
import app.notes.callbacks.NoteEditableObserver
import app.notes.callbacks.NotesEditableBackClickListener
import app.notes.callbacks.NotesEditableDataObserver
import app.notes.callbacks.NotesEditableDirListener
import app.notes.callbacks.NotesEditableEventSubscriber
import app.notes.model.DirectoryItem
import app.notes.dialog.DirectoryPopup
import app.notes.dir.vm.DirListViewModel
import app.notes.dir.vm.FetchNoteTask
import app.notes.data.dao.Note
import app.core.AppGlobals
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import app.core.event.EventBus
import app.util.ServiceUtil
import app.util.ToastUtils

import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.dordenia.common.app.KiiBaseActivity

import app.util.CommonUtils

import zalnevan.calendar.R

class NotesEditableActivity : KiiBaseActivity<NoteEditorBinding>() {

    companion object {
        // KEYs
        const val ARGS_NOTE_ID  = "args_note_id"
        const val ARGS_DIR_ID   = "args_dir_id"

        /**
         * Only non-empty ids become extras, so passing null or "" both open the editor in new-note
         * mode; for example, start(ctx, "", "d1") puts only ARGS_DIR_ID.
         */
        fun start(context: Context?, noteId: String?, dirId: String?) {
            val intent = Intent(context, NotesEditableActivity::class.java)
            if (!noteId.isNullOrEmpty()) {
                intent.putExtra(ARGS_NOTE_ID, noteId)
            }
            if (!dirId.isNullOrEmpty()) {
                intent.putExtra(ARGS_DIR_ID, dirId)
            }
            ServiceUtil.startActivity(context, intent)
        }
    }

    /* views */
    var popupWindow: PopupWindow? = null

    /* data */
    var noteId: String? = null
        /**
         * Assigned only in initExtras; an absent extra leaves it null.
         */
        private set
    var dirId: String? = null
        private set

    /**
     * While this is null, the save tap shows the empty-content toast and writes nothing.
     */
    var note: Note? = null
    var lastTitle: String? = null
    /**
     * Needed because the save path copies the edited fields into note before inserting, so after a
     * failed insert the fields already match. Without this flag the retry would see no change and
     * close without writing.
     */
    private var saveFailed = false

    val viewModel: DirListViewModel by viewModels()

    /* life cycle */
    override fun createBinding(inflater: LayoutInflater): NoteEditorBinding {
        // Inflated without a parent; the root must be a LinearLayout or the cast in the binding
        // constructor throws ClassCastException.
        val view = inflater.inflate(R.layout.activity_notes_editable, null, false)

        // Every view of the layout is required
        fun missing(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            // Returning Nothing lets each elvis below yield a non-null view type.
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val backView = view.findViewById<ImageView>(R.id.notes_editable_back_view)
            ?: missing(R.id.notes_editable_back_view)
        val completeView = view.findViewById<TextView>(R.id.notes_editable_complete_view)
            ?: missing(R.id.notes_editable_complete_view)
        val contentEditView = view.findViewById<AppCompatEditText>(R.id.notes_editable_content_edit_view)
            ?: missing(R.id.notes_editable_content_edit_view)
        val statusHolder = view.findViewById<View>(R.id.notes_editable_status_holder)
            ?: missing(R.id.notes_editable_status_holder)
        val titleBar = view.findViewById<ConstraintLayout>(R.id.notes_editable_title_bar)
            ?: missing(R.id.notes_editable_title_bar)
        val titleCenter = view.findViewById<View>(R.id.notes_editable_title_center)
            ?: missing(R.id.notes_editable_title_center)
        val titleEditView = view.findViewById<AppCompatEditText>(R.id.notes_editable_title_edit_view)
            ?: missing(R.id.notes_editable_title_edit_view)
        val titleView = view.findViewById<TextView>(R.id.notes_editable_title_view)
            ?: missing(R.id.notes_editable_title_view)
        // Arguments are matched by position, so this order must follow the binding constructor's
        // parameter order.
        return NoteEditorBinding(
            view as LinearLayout, backView, titleView, titleEditView, statusHolder,
            titleBar, titleCenter, contentEditView, completeView
        )
    }

    override fun initExtras(args: Bundle?) {
        // A null bundle leaves both ids null, which the rest of the screen treats as a new note in
        // no directory.
        args ?: return
        noteId = args.getString(ARGS_NOTE_ID, null)
        dirId = args.getString(ARGS_DIR_ID, null)
    }

    override fun initData() {
        // The subscriber is registered against this activity for AnalyticsEvent, the same event
        // type the save path posts.
        EventBus.register(this, AnalyticsEvent::class.java, NotesEditableEventSubscriber(this))
    }

    override fun initView() {
        // Observer
        viewModel.selectedNoteLive.observe(this, NoteEditableObserver(this))
        viewModel.selectedDirLive.observe(this, NotesEditableDataObserver(this))

        // Click
        binding.iconView.setOnClickListener(NotesEditableBackClickListener(this))
        binding.saveText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Both fields are trimmed before comparing, so edits that only add surrounding
                // whitespace count as no change. An empty title is allowed; only the content is
                // required.
                val noteTitle = binding.etName.text?.trim()?.toString()
                val noteContent = binding.etNote.text?.trim()?.toString()
                val note = this@NotesEditableActivity.note
                if (note == null || noteContent.isNullOrEmpty()) {
                    ToastUtils.showTextToast("内容不能为空哦~")
                    return
                }

                // A null id means no directory is selected, matching the default label from
                // updateDirTitle(null). For example, a note in "d1" saved with nothing selected
                // has "d1" != null, so it is written.
                val currentDir = viewModel.selectedDirLive.value?.entity
                val currentDirId = currentDir?.id
                // Writes only for a new note, after a failed save, or when the directory, title or
                // content changed. Otherwise the screen just closes and updateTime is left as it was.
                if (isNoteIdEmpty()
                    || saveFailed
                    || note.dirId != currentDirId
                    || note.title != noteTitle
                    || note.content != noteContent
                ) {
                    val curTime = System.currentTimeMillis()
                    note.title = noteTitle
                    note.content = noteContent
                    note.dirId = currentDirId
                    // The creation time is set only for new notes; edits keep the stored
                    // createTime and refresh only updateTime.
                    if (isNoteIdEmpty()) {
                        note.createTime = curTime
                    }
                    note.updateTime = curTime

                    // Any failure in insert, sync scheduling or the service start is shown as a
                    // toast and the screen stays open so the note can be saved again.
                    try {
                        val noteSource = AppDatabase.getInstance().getNoteDao()
                        // Set on the object before insert, so the stored row carries this value.
                        note.sync = 1
                        noteSource.insert(note)
                        // Scheduled only after insert returns, for the owner recorded on the note.
                        SyncManager.delayUploadLocalData(note.userId)
                        // Restart the alert service
                        val context = AppGlobals.application.applicationContext
                        // This is an explicit intent to AlertService; the action is set on it as
                        // well.
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.setClass(context, AlertService::class.java)
                        ServiceUtil.startService(context, intent)
                        EventBus.post(AnalyticsEvent(4, 2))
                    } catch (e: Throwable) {
                        if (AppGlobals.debug) e.printStackTrace()
                        saveFailed = true
                        ToastUtils.showTextToast("保存失败，请重试")
                        return
                    }
                }
                // Runs when nothing needed writing or the write succeeded.
                ActivityStack.finishActivity(this@NotesEditableActivity)
            }
        })
        binding.titleView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Dismissing the previous popup first means repeated taps never leave two
                // directory windows open.
                popupWindow?.dismiss()
                popupWindow = null

                val dirs = viewModel.dirs
                // Anchored to bottomDivider; the chosen directory goes to
                // NotesEditableDirListener, which holds this activity.
                popupWindow = DirectoryPopup.showPopup(
                    this@NotesEditableActivity,
                    binding.bottomDivider,
                    dirs,
                    NotesEditableDirListener(this@NotesEditableActivity)
                )
            }
        })

        // Setup View
        binding.etName.filters = arrayOf(InputFilter.LengthFilter(128))
        binding.etNote.filters = arrayOf(InputFilter.LengthFilter(4096))
        // Shows the no-directory label until a directory arrives.
        updateDirTitle(null)

    }

    override fun onAfterCreate() {
        // Fetch Note Data
        CommonUtils.executeAsync(FetchNoteTask(viewModel, noteId))

        // Only a new note gets focus in the content field on open.
        if (isNoteIdEmpty()) {
            binding.etNote.requestFocus()
        }
    }

    override fun getStatusBarView(): View {
        return binding.dividerView
    }

    fun isNoteIdEmpty(): Boolean {
        return noteId.isNullOrEmpty()
    }

    fun updateDirTitle(dir: DirectoryItem?) {
        // A null directory or a null name both show the fixed default label.
        binding.titleView.text = dir?.directoryName ?: "全部"
    }
}
