/*
 * Searches notes as the user types. Each edit creates a new SearchViewModel.SearchQuery, stores it
 * as viewModel.query and runs a SearchTask off the main thread. Results come back through
 * viewModel.results to NoteSearchObserver. The list adapter takes two listeners: a plain item tap
 * opens the note in NotesEditableActivity, and the adapter's own ItemClickListener shows a delete
 * confirmation dialog. The cancel view hides the keyboard and posts SearchExitRunnable after a
 * short delay.
 */
package com.zalnevan.dotdrip.uipages.notes

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.BaseListAdapter
import app.ui.dialog.CommonDialog
import app.ui.binding.EditListBinding
import app.notes.callbacks.NoteSearchObserver
import app.notes.callbacks.NoteSearchRunnable
import app.notes.callbacks.NotesSearchSaveListener
import app.notes.callbacks.SearchExitRunnable
import app.notes.adapter.NotesSearchAdapter
import app.notes.dir.vm.SearchTask
import app.notes.dir.vm.SearchViewModel
import app.notes.data.dao.Note
import app.core.AppGlobals
import app.core.click.DebouncedClickListener

import com.dordenia.common.app.KiiBaseActivity

import app.util.CommonUtils

import zalnevan.calendar.R

class NotesSearchActivity : KiiBaseActivity<EditListBinding>() {

    companion object {
        /**
         * Passed as the flags argument to hideSoftInputFromWindow, so no extra hide flags are
         * requested.
         */
        const val HIDE_FLAG = 0
    }

    /* view */
    var adapter: NotesSearchAdapter? = null

    /* data */
    val viewModel: SearchViewModel by viewModels()

    /* life cycle */
    override fun createBinding(inflater: LayoutInflater): EditListBinding {
        val view = inflater.inflate(R.layout.activity_notes_search, null, false)

        // Every view of the layout is required
        fun missing(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val cancelView = view.findViewById<TextView>(R.id.notes_search_cancel_view)
            ?: missing(R.id.notes_search_cancel_view)
        val editText = view.findViewById<AppCompatEditText>(R.id.notes_search_edit_text)
            ?: missing(R.id.notes_search_edit_text)
        val emptyView = view.findViewById<TextView>(R.id.notes_search_empty_view)
            ?: missing(R.id.notes_search_empty_view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.notes_search_recycler_view)
            ?: missing(R.id.notes_search_recycler_view)
        val statusHolder = view.findViewById<View>(R.id.notes_search_status_holder)
            ?: missing(R.id.notes_search_status_holder)
        val titleBar = view.findViewById<ConstraintLayout>(R.id.notes_search_title_bar)
            ?: missing(R.id.notes_search_title_bar)
        // Arguments are matched by position to the binding constructor, and the root must be a
        // LinearLayout.
        return EditListBinding(
            view as LinearLayout, cancelView, editText, emptyView, recyclerView, statusHolder, titleBar
        )
    }

    override fun initView() {
        // Click
        binding.tvTitle.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // A failure to hide the keyboard is only printed in debug builds, and the exit
                // below is still scheduled.
                try {
                    val imgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imgr.hideSoftInputFromWindow(binding.searchEdit.windowToken, HIDE_FLAG)
                } catch (e: Throwable) {
                    if (AppGlobals.debug) e.printStackTrace()
                }

                // The exit runs 20 ms later instead of now, after the hide request has been
                // issued.
                postOrDelay(SearchExitRunnable(this@NotesSearchActivity), 20L)
            }
        })

        // List
        viewModel.results.observe(this, NoteSearchObserver(this))

        // Adapter
        adapter = NotesSearchAdapter(this, null).apply {
            listener = object : NotesSearchAdapter.ItemClickListener {
                // Hides the keyboard and shows the delete confirmation, with the item handed to
                // NotesSearchSaveListener. NoteSearchRunnable is posted 50 ms later with the
                // position, whether or not the dialog is confirmed.
                override fun onItemClick(adapterPosition: Int, item: Note) {
                    if (item != null) {
                        try {
                            val imgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imgr.hideSoftInputFromWindow(binding.searchEdit.windowToken, HIDE_FLAG)
                        } catch (e: Throwable) {
                            if (AppGlobals.debug) e.printStackTrace()
                        }
                        CommonDialog().run {
                            listener = NotesSearchSaveListener(this@NotesSearchActivity, item)
                            title = "确定删除"
                            content = "确认删除本条备忘？"
                            show(supportFragmentManager.beginTransaction(), "normal_delete_picker")
                        }
                    }
                    postOrDelay(NoteSearchRunnable(this@NotesSearchActivity, adapterPosition), 50L)
                }
            }
            itemClickListener = object : BaseListAdapter.OnItemClickListener {
                override fun onItemClick(view: View, adapterPosition: Int) {
                    // The cast accepts null, so a position with no item does nothing.
                    val item = this@NotesSearchActivity.adapter?.getItem(adapterPosition) as Note?
                    if (item != null) {
                        // Passes both the note id and its directory so the editor opens the
                        // existing note in its own directory.
                        NotesEditableActivity.start(this@NotesSearchActivity, item.id, item.dirId)
                    }
                }
            }
        }
        binding.listView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.listView.adapter = adapter

        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit starts another SearchTask, so several can be in flight. viewModel.query
            // always refers to the newest one. Clearing the field still searches, with "" as the
            // text.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.trim()?.toString()
                viewModel.query = null
                val query = SearchViewModel.SearchQuery(text, viewModel)
                viewModel.query = query
                CommonUtils.executeAsync(SearchTask(query))
            }
        })

        binding.searchEdit.requestFocus()

        refreshEmptyState()
    }

    override fun getStatusBarView(): View {
        return binding.calendarDivider
    }

    /* set view */
    fun refreshEmptyState() {
        // "!= false" counts a null adapter as empty. For example, adapter == null gives null !=
        // false, which is true, so the empty view is shown and the list hidden.
        if (adapter?.isEmpty() != false) {
            binding.calEmpty.visibility = View.VISIBLE
            binding.listView.visibility = View.GONE
        } else {
            binding.calEmpty.visibility = View.GONE
            binding.listView.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        // No enter animation is used; the closing screen fades out with anim_transition_fade_out.
        overridePendingTransition(0, R.anim.anim_transition_fade_out)
    }
}
