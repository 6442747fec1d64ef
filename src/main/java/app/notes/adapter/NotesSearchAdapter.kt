/*
 * Binds notes into swipeable search-result rows. onCreateViewHolder wraps the inflated row's views
 * in a SwipeNoteBinding. onBindViewHolder fills in the title, content and a relative time label,
 * and registers the row with swipeHelper under its position. Each bind attaches two debounced
 * click listeners that capture that bind's position. A delete tap goes to this adapter's listener,
 * and a content tap goes to the itemClickListener inherited from BaseListAdapter.
 */
package app.notes.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.base.swipe.SwipeStateManager
import app.calendar.core.CalendarUtils
import app.notes.data.dao.Note
import app.ui.binding.SwipeNoteBinding
import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout
import zalnevan.calendar.R
import java.util.Calendar

/**
 * 搜索界面笔记列表项的适配器，条目支持侧滑显示删除按钮。
 */
class NotesSearchAdapter(context: Context, list: List<*>?) :
    BaseListAdapter<Note?, RecyclerView.ViewHolder>(context, null) {

    /** 条目删除按钮被点击时的回调。 */
    var listener: ItemClickListener? = null
        set(value) { field = value }

    /** 管理条目的滑动状态。 */
    val swipeHelper : SwipeStateManager = SwipeStateManager().apply { openOnlyOne = true }

    /**
     * Keeps the binding so binds reach the row's views without looking them up again.
     */
    class ViewHolder(val binding: SwipeNoteBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.notes_search_item_layout, parent, false)
        // 逐个查找布局中的控件，缺失时抛出异常
        var missingId = R.id.nsil_content_container
        /**
         * missingId is advanced before each lookup, so the exception at the end names the first
         * view that was not found.
         */
        val contentLayout = view.findViewById<ConstraintLayout>(R.id.nsil_content_container)
        if (contentLayout != null) {
            missingId = R.id.nsil_delete_view
            val deleteView = view.findViewById<TextView>(R.id.nsil_delete_view)
            if (deleteView != null) {
                missingId = R.id.nsil_desc_view
                val descView = view.findViewById<TextView>(R.id.nsil_desc_view)
                if (descView != null) {
                    // The row root itself is the swipe layout, and it is passed twice to the
                    // binding: once as root and once as swipe container.
                    val swipeLayout = view as SwipeRevealLayout
                    missingId = R.id.nsil_time_view
                    val timeView = view.findViewById<TextView>(R.id.nsil_time_view)
                    if (timeView != null) {
                        missingId = R.id.nsil_title_view
                        val titleView = view.findViewById<TextView>(R.id.nsil_title_view)
                        if (titleView != null) {
                            val binding = SwipeNoteBinding(
                                swipeLayout, contentLayout, titleView, timeView,
                                swipeLayout, deleteView, descView
                            )
                            return ViewHolder(binding)
                        }
                    }
                }
            }
        }
        /**
         * Reached only when one of the lookups above returned null.
         */
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // The row is registered before the item null check, so a row with no note is still
        // tracked. The key is the position as text, so position 3 becomes "3".
        swipeHelper.bind(viewHolder.binding.srlSwipe, position.toString())
        // When getItem returns null, the texts and click listeners keep whatever an earlier bind
        // left on this recycled holder.
        getItem(position)?.let { note ->
            viewHolder.binding.tvTitle.text = if (note.title.isNullOrEmpty()) "无标题" else note.title
            viewHolder.binding.moveText.text = note.content ?: ""
            val time = note.updateTime
            val timeText = CalendarUtils.formatDate(time, "HH:mm")
            val zeroData = Calendar.getInstance()
            val data = Calendar.getInstance().apply { timeInMillis = time }
            // The label depends on CalendarUtils.daysBetween(now, updateTime). A result of 0 shows
            // "今天 HH:mm", -1 shows "昨天 HH:mm", and any other value shows yyyy/MM/dd followed by
            // HH:mm.
            viewHolder.binding.tvTime.text = when (CalendarUtils.daysBetween(zeroData, data)) {
                0L -> "今天 $timeText"
                -1L -> "昨天 $timeText"
                else -> "${CalendarUtils.formatDate(time, "yyyy/MM/dd")} $timeText"
            }
            // Listeners are recreated on every bind, so the position and note they report are
            // those of the latest bind.
            viewHolder.binding.deleteText.setOnClickListener(NoteClickListener(this, position, note))
            viewHolder.binding.contentLayout.setOnClickListener(ContentClickListener(this, position))
        }
    }

    /**
     * 删除按钮的点击监听。
     */
    private class NoteClickListener(
        private val adapter: NotesSearchAdapter,
        private val position: Int,
        private val note: Note
    ) : app.core.click.DebouncedClickListener() {

        override fun onDebouncedClick(view: View?) {
            // Does nothing for a null view. listener is read at click time, so a listener set
            // after binding still receives the call.
            view?.let { adapter.listener?.onItemClick(position, note) }
        }

    }

    /**
      * 内容区域的点击，转发给条目点击监听。
      */
    private class ContentClickListener(
        private val adapter: NotesSearchAdapter,
        private val position: Int
    ) : app.core.click.DebouncedClickListener() {

        override fun onDebouncedClick(view: View?) {
            // Passes the clicked view and the bind-time position to the base adapter's
            // itemClickListener.
            view?.let { adapter.itemClickListener?.onItemClick(it, position) }
        }

    }

    /** 笔记条目操作监听接口。 */
    fun interface ItemClickListener {
        /**
         * 条目的删除按钮被点击。
         *
         * @param position 列表位置
         * @param item 对应的笔记
         */
        fun onItemClick(position: Int, item: Note)
    }
}
