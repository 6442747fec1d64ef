/*
 * Shows pomodoro time slots grouped under section header rows, with no click handling or selection
 * state. getItemViewType marks header items as type 1. onCreateViewHolder then builds either a
 * header holder with only a title or a slot holder with a name and a time range. onBindViewHolder
 * fills the text from the item, using formatTimeRange for the range.
 */
package app.timer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.base.adapter.BaseListAdapter
import app.timer.model.TomatoItem
import app.ui.binding.RelativeTextBinding
import app.ui.binding.PomodoroSectionItemLayoutBinding
import zalnevan.calendar.R

class PomodoroAdapter(
    context: Context,
    list: MutableList<TomatoItem>
) : BaseListAdapter<TomatoItem, ViewHolder>(context, list) {
    /**
     * Null items and items that are not headers both get type 0.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item?.tomatoSection == true) 1 else 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 1) { // 任务区域部分
            val view = inflater.inflate(
                R.layout.pomodoro_section_item_layout,
                parent,
                false
            )
            // The inflated root must be a RelativeLayout, or the cast throws ClassCastException;
            // the same view is passed as both of the first two binding arguments.
            val sectionLayout = view as RelativeLayout
            val titleView = view.findViewById<TextView>(R.id.tomato_section_tv_title)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tomato_section_tv_title)
                )
            return PomodoroSectionViewHolder(PomodoroSectionItemLayoutBinding(view, sectionLayout, titleView))
        }
        // 任务具体实例
        val view = inflater.inflate(
            R.layout.pomodoro_item_layout,
            parent,
            false
        )
        // 记录找不到的控件id
        var missingId = R.id.tomato_item_constraint
        // missingId is moved forward before each lookup, so the thrown exception names the first
        // of the three child views that could not be found.
        val itemLayout = view.findViewById<RelativeLayout>(R.id.tomato_item_constraint)
        if (itemLayout != null) {
            missingId = R.id.tomato_item_tv_name
            val nameView = view.findViewById<TextView>(R.id.tomato_item_tv_name)
            if (nameView != null) {
                missingId = R.id.tomato_item_tv_time_scope
                val timeView = view.findViewById<TextView>(R.id.tomato_item_tv_time_scope)
                if (timeView != null) {
                    // The root RelativeLayout is passed as both the first and the last binding
                    // argument.
                    val root = view as RelativeLayout
                    return PomodoroItemViewHolder(
                        RelativeTextBinding(root, itemLayout, nameView, timeView, root)
                    )
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * 番茄区域
     */
    inner class PomodoroSectionViewHolder(val binding: PomodoroSectionItemLayoutBinding) :
        ViewHolder(binding.rootView)

    /**
     * 番茄时间具体内容
     */
    inner class PomodoroItemViewHolder(val binding: RelativeTextBinding) :
        ViewHolder(binding.root)

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        position: Int
    ) {
        super.onBindViewHolder(viewHolder, position)
        if (viewHolder is PomodoroSectionViewHolder) {
            val item = getItem(position)
            if (item != null) {
                viewHolder.binding.titleView.text = item.tomatoSectionTitle
            }
        } else if (viewHolder is PomodoroItemViewHolder) {
            val item = getItem(position)
            // A null item returns early, leaving the recycled row's earlier text in place.
            if (item == null) return
            viewHolder.binding.titleView.text = item.tomatoName
            viewHolder.binding.subtitleView.text = item.formatTimeRange()
        }
    }
}
