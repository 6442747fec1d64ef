/*
 * Shows directories as three row kinds: swipeable item rows, edit rows with three icons, and an
 * add row. getItemViewType picks the kind from directoryId and editMode, onCreateViewHolder
 * inflates it, and onBindViewHolder fills text and attaches listeners that capture the row's
 * position and item. swipeManager tracks swipe layouts by the position string, and
 * closeSwipeForKey closes one by that key. DragSortCallback reorders the backing list and reports
 * the new order through DirManagerListener.onSortChanged.
 */
package app.notes.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.base.swipe.SwipeStateManager
import app.notes.data.dao.NoteDir
import app.notes.model.DirectoryItem
import app.ui.binding.FrameIconsBinding
import app.ui.binding.FrameImageBinding
import app.ui.binding.NotesDirItemBinding
import zalnevan.calendar.R

class DirManagerAdapter(
    context: Context,
    list: List<DirectoryItem>?,
) : BaseListAdapter<DirectoryItem?, RecyclerView.ViewHolder>(context, null) {
    /**
     * Read only inside getItemViewType, so rows already laid out keep their old kind until the
     * adapter is notified and they are rebound.
     */
    var editMode = false
    var listener: DirManagerListener? = null
    /**
     * Swipe layouts are keyed by position string in onBindViewHolder, so a key such as "3" closes
     * whichever row is currently bound at position 3.
     */
    val swipeManager = SwipeStateManager().apply { openOnlyOne = true }

    override fun getItemViewType(
        position: Int
    ): Int {
        // directoryId 1 always yields the add row, whatever editMode is. A null item or id, 0, or
        // any other id yields the edit row in edit mode and the item row otherwise. For example,
        // with editMode true, id 5 gives ITEM_TYPE_EDIT.
        val id = getItem(position)?.directoryId
        if (id == null) return if (editMode) {
            ITEM_TYPE_EDIT
        } else {
            ITEM_TYPE_ITEM
        }
        return when (id) {
            0 -> {
                if (editMode) {
                    ITEM_TYPE_EDIT
                } else {
                    ITEM_TYPE_ITEM
                }
            }
            1 -> ITEM_TYPE_ADD
            else -> {
                if (editMode) {
                    ITEM_TYPE_EDIT
                } else {
                    ITEM_TYPE_ITEM
                }
            }
        }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (viewHolder is ItemHolder) {
            // The swipe layout is bound before the null check, so even a null item's row is
            // registered under its position key.
            swipeManager.bind(viewHolder.binding.swipeLayout, position.toString())
            val item = getItem(position)
            if (item != null) {
                val directoryName = item.directoryName
                // A null or empty name shows the fixed label used for the catch-all directory.
                if (directoryName.isNullOrEmpty()) {
                    viewHolder.binding.titleView.setText("全部")
                } else {
                    viewHolder.binding.titleView.setText(directoryName)
                }
                viewHolder.binding.descView.setText(
                    item.noteCount.toString())
                // Every listener captures position and item at bind time. A row that moves without
                // being rebound still reports its old position.
                viewHolder.binding.deleteView.setOnClickListener(
                    ListShareClickListener(this, position, item))
                viewHolder.binding.editView.setOnClickListener(
                    ListClickListener(this, position, item))
                viewHolder.binding.contentContainer.setOnClickListener(
                    DirItemClickListener(this, position))
            }
        } else if (viewHolder is EditHolder) {
            val item = getItem(position)
            if (item != null) {
                val directoryName = item.directoryName
                if (directoryName.isNullOrEmpty()) {
                    viewHolder.binding.label.setText("全部")
                } else {
                    viewHolder.binding.label.setText(directoryName)
                }
                viewHolder.binding.firstIcon.setOnClickListener(
                    ListDeleteClickListener(this, position, item))
                viewHolder.binding.secondIcon.setOnClickListener(
                    ListOpenClickListener(this, position, item))
                // The touch listener receives the holder itself rather than a position, unlike the
                // two click listeners.
                viewHolder.binding.thirdIcon.setOnTouchListener(
                    ItemTouchListener(this, viewHolder))
            }
        } else if (viewHolder is AddHolder) {
            val item = getItem(position)
            // The add row's click listener is attached only when its item is non-null.
            if (item != null) {
                viewHolder.binding.root.setOnClickListener(
                    DirAddClickListener(this, position))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            ITEM_TYPE_ADD -> {
                val view = inflater.inflate(R.layout.notes_dir_mgr_add_item_view, parent, false)
                // missingId is advanced before each lookup, so the thrown message names the first
                // required view id that was not found.
                var missingId = R.id.ndmaiv_delete_view
                val deleteView = view.findViewById<ImageView>(R.id.ndmaiv_delete_view)
                if (deleteView != null) {
                    missingId = R.id.ndmaiv_title_view
                    val titleView = view.findViewById<TextView>(R.id.ndmaiv_title_view)
                    if (titleView != null) {
                        // The cast assumes the layout root is a FrameLayout. Any other root throws
                        // ClassCastException.
                        return AddHolder(FrameImageBinding(view as FrameLayout, deleteView, titleView))
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            ITEM_TYPE_EDIT -> {
                val view = inflater.inflate(R.layout.notes_dir_mgr_edit_item_view, parent, false)
                var missingId = R.id.ndmeiv_delete_view
                val deleteView = view.findViewById<ImageView>(R.id.ndmeiv_delete_view)
                if (deleteView != null) {
                    missingId = R.id.ndmeiv_edit_view
                    val editView = view.findViewById<ImageView>(R.id.ndmeiv_edit_view)
                    if (editView != null) {
                        missingId = R.id.ndmeiv_sort_view
                        val sortView = view.findViewById<ImageView>(R.id.ndmeiv_sort_view)
                        if (sortView != null) {
                            missingId = R.id.ndmeiv_title_view
                            val titleView = view.findViewById<TextView>(R.id.ndmeiv_title_view)
                            if (titleView != null) {
                                val viewBinding = FrameIconsBinding(
                                    view as FrameLayout, deleteView, editView, sortView, titleView)
                                return EditHolder(viewBinding)
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            ITEM_TYPE_ITEM -> {
                val viewBinding = NotesDirItemBinding.inflate(inflater, parent, false)
                return ItemHolder(viewBinding)
            }
            else -> {
                // Unknown view types fall back to the plain item row.
                val viewBinding = NotesDirItemBinding.inflate(inflater, parent, false)
                return ItemHolder(viewBinding)
            }
        }
    }

    /**
     * Null or empty keys are ignored. Valid keys are the position strings used in
     * onBindViewHolder.
     */
    fun closeSwipeForKey(key: String?) {
        if (key == null || key.isEmpty()) return
        swipeManager.closeLayout(key)
    }

    /**
     * Callbacks for drag start, delete, click and reorder. DragSortCallback is the caller of
     * onSortChanged.
     */
    interface DirManagerListener {
        fun onStartDrag(
            holder: RecyclerView.ViewHolder?
        )

        fun onItemDelete(
            position: Int,
            item: DirectoryItem?
        )

        fun onItemClick(
            position: Int,
            item: DirectoryItem?
        )

        /**
         * DragSortCallback passes only the entities whose order it changed, or null when the
         * adapter's items are null or empty.
         */
        fun onSortChanged(
            entities: List<NoteDir?>?
        )
    }

    class ItemHolder(val binding: NotesDirItemBinding) :
        RecyclerView.ViewHolder(binding.swipeRoot)

    class EditHolder(val binding: FrameIconsBinding) :
        RecyclerView.ViewHolder(binding.rootView)

    class AddHolder(val binding: FrameImageBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder. They
         * are independent of the directoryId values 0 and 1.
         */
        private const val ITEM_TYPE_ITEM = 0
        private const val ITEM_TYPE_EDIT = 1
        private const val ITEM_TYPE_ADD = 2
    }
}
