/*
 * Lists reminder time strings, each with a delete icon, and can end with an "add" row. Deleting
 * goes through RemindTimeClickListener, which reports to the listener field and then refreshes the
 * whole list.
 */
package app.habit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.ui.binding.ImageTextRowBinding
import zalnevan.calendar.R

/**
 * 提醒时间列表适配器
 */
class IconAdapter(context: Context, items: MutableList<Any>?) :
    BaseListAdapter<Any, RecyclerView.ViewHolder>(context, items) {

    /**
     * Called by RemindTimeClickListener with the time string and its position. With null, clicks
     * have no effect beyond the refresh.
     */
    var listener: RemindTimeListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RemindTimeViewHolder
        super.onBindViewHolder(viewHolder, position)
        val item = getItem(position) as String?
        if (position == itemCount - 1 && "add" == item) {
            viewHolder.binding.run {
                iconView.visibility = View.VISIBLE
                arrowImageView.visibility = View.INVISIBLE
                titleView.text = ""
            }
        } else {
            viewHolder.binding.run {
                iconView.visibility = View.GONE
                arrowImageView.visibility = View.VISIBLE
                // Holders are recycled, so both branches set all three views.
                titleView.text = item
            }
        }
        val container = viewHolder.binding.arrowImageView
        // Every row, including the add row, gets a delete listener holding its bind-time position.
        container.setOnClickListener(RemindTimeClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflate = inflater.inflate(R.layout.item_habit_remind_time, parent, false)
        // 逐个查找子 view，缺少任一时抛出异常
        var missingId = R.id.item_habit_remind_time_add
        val iconView: ImageView? = inflate.findViewById(R.id.item_habit_remind_time_add)
        if (iconView != null) {
            missingId = R.id.item_habit_remind_time_iv_delete
            val arrowView: ImageView? = inflate.findViewById(R.id.item_habit_remind_time_iv_delete)
            if (arrowView != null) {
                missingId = R.id.item_habit_remind_time_tv_time
                val titleView: TextView? = inflate.findViewById(R.id.item_habit_remind_time_tv_time)
                if (titleView != null) {
                    // The root must be a LinearLayout; otherwise this cast throws
                    // ClassCastException.
                    val binding = ImageTextRowBinding(inflate as LinearLayout, iconView, arrowView, titleView)
                    return RemindTimeViewHolder(binding)
                }
            }
        }
        // Reports the first of the three ids that was not found.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }


    inner class RemindTimeViewHolder(val binding: ImageTextRowBinding) :
        RecyclerView.ViewHolder(binding.rootView)

    /**
     * 点击事件监听
     */
    interface RemindTimeListener {

        fun onItemClick(time: String, position: Int)
    }
}
