/*
 * Shows notes as swipeable rows, mixed with month header rows. getItemViewType picks the header
 * only when an item's position field is 1. Headers show the month of the item's timestamp. Note
 * rows show a title, a preview that is hidden for password-protected notes, and a relative time
 * label, and they attach move, delete and content click listeners that capture the row index.
 * swipeManager keys swipe layouts by the index string, and closeSwipeForKey closes one by that
 * key.
 */
package app.notes.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.base.swipe.SwipeStateManager
import app.calendar.core.CalendarUtils
import app.notes.model.NoteListItem
import app.ui.binding.NoteItemBinding
import app.ui.binding.NotesSectionBinding
import java.util.Calendar

class NoteListAdapter(
    context: Context,
    list: List<NoteListItem?>?
) : BaseListAdapter<NoteListItem?, RecyclerView.ViewHolder>(context, null) {
    val swipeManager = SwipeStateManager().apply { openOnlyOne = true }
    var listener: ItemListener? = null

    override fun getItemViewType(
        position: Int
    ): Int {
        // item.position is a type tag on the item, not the adapter position. Only 1 means header,
        // and null items or any other value give a note row.
        val item = getItem(position)
        if (item == null) {
            return ITEM_TYPE_NOTE
        } else if (item.position == 0) {
            return ITEM_TYPE_NOTE
        } else if (item.position == 1) {
            return ITEM_TYPE_HEADER
        } else {
            return ITEM_TYPE_NOTE
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int
    ) {
        if (holder is DateHeaderHolder) {
            val item = getItem(i)
            if (item != null) {
                // A null item leaves a recycled header showing its previous month text.
                val header = CalendarUtils.formatDate(item.timestamp, "yyyy年MM月")
                holder.binding.NSI_TITLE.text = header
            }
        } else if (holder is NoteHolder) {
            // Bound before the null check, so every note row is registered under its index string.
            swipeManager.bind(holder.binding.nnilSwipeLayout, i.toString())
            val item = getItem(i)
            if (item != null) {
                // A null or empty title, or a null note, shows the fixed untitled text.
                if (item.note?.title.isNullOrEmpty()) {
                    holder.binding.nnilTitleView.setText("无标题")
                } else {
                    holder.binding.nnilTitleView.setText(item.note?.title)
                }
                // Any non-empty password replaces the preview with the fixed locked text.
                // Otherwise a null content shows the empty-content placeholder, while an empty
                // string is shown as is.
                if (item.note?.password.isNullOrEmpty()) {
                    holder.binding.nnilDescView.setText(item.note?.content ?: "无内容")
                } else {
                    holder.binding.nnilDescView.setText("已锁定")
                }
                val time = item.timestamp
                val timeText = CalendarUtils.formatDate(time, "HH:mm")
                val today = Calendar.getInstance()
                val calendar = Calendar.getInstance().apply { this.timeInMillis = time }
                // The diff values 0, -1 and -2 get three fixed day-word prefixes before HH:mm. Any
                // other value, for example -3, shows yyyy/MM/dd followed by HH:mm.
                val diff = CalendarUtils.daysBetween(today, calendar)
                val displayTime: String
                if (diff == 0L) {
                    displayTime = "今天 $timeText"
                } else if (diff == -1L) {
                    displayTime = "昨天 $timeText"
                } else if (diff == -2L) {
                    displayTime = "前天 $timeText"
                } else {
                    val datePart = CalendarUtils.formatDate(time, "yyyy/MM/dd")
                    displayTime = "$datePart $timeText"
                }
                holder.binding.nnilTimeView.text = displayTime
                // The move and delete views get their listeners with the index and item captured
                // at bind time. A row shifted without being rebound keeps the old index.
                holder.binding.nnilMoveView.setOnClickListener(
                    ItemSecondaryClickListener(this, i, item))
                holder.binding.nnilDeleteView.setOnClickListener(
                    ItemPrimaryClickListener(this, i, item))
                // Content clicks go through the base adapter's itemClickListener, not through this
                // adapter's ItemListener field.
                holder.binding.nnilContentContainer.setOnClickListener(
                    PositionClickListener(this, i)
                )
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // i is the view type here. Unknown types fall back to a note row.
        when (i) {
            ITEM_TYPE_NOTE -> {
                NoteItemBinding.inflate(inflater, viewGroup, false).let {
                    return NoteHolder(it)
                }
            }
            ITEM_TYPE_HEADER -> {
                NotesSectionBinding.inflate(inflater, viewGroup, false).let {
                return DateHeaderHolder(it)
                }
            }
            else -> {
                NoteItemBinding.inflate(inflater, viewGroup, false).let {
                return NoteHolder(it)
                }
            }
        }
    }

    fun closeSwipeForKey(key: String?) {
        // Null or empty keys are ignored. Valid keys are the index strings bound in
        // onBindViewHolder.
        if (key == null || key.isEmpty()) return
        swipeManager.closeLayout(key)
    }

    interface ItemListener {
        fun onItemClick(
            position: Int,
            item: NoteListItem
        )

        fun onItemLongClick(
            position: Int,
            item: NoteListItem
        )
    }

    class NoteHolder(val binding: NoteItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class DateHeaderHolder(val binding: NotesSectionBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * ITEM_TYPE_HEADER is 0, while the item.position tag that selects it is 1.
         */
        private const val ITEM_TYPE_NOTE = 1
        private const val ITEM_TYPE_HEADER = 0
    }
}
