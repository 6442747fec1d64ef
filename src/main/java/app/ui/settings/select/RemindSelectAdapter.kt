/*
 * Lists minute values as rows that show AdvanceTimeFormatter's text and a round check icon, filled
 * only where the row's value equals selected. Each bind just compares values, so the owner changes
 * selected and calls notifyDataSetChanged to move the mark.
 */
package app.ui.settings.select

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.ui.alerts.AdvanceTimeFormatter
import app.ui.binding.ConstraintImageTextBinding
import zalnevan.calendar.R

class RemindSelectAdapter(
    context: Context,
    dataList: List<Int>,
    defaultRemind: Int
) : BaseListAdapter<Int, RecyclerView.ViewHolder>(context, dataList.toMutableList()) {

    /**
     * Holds a value, not a position: 30 marks the row whose item is 30, a value not in the list
     * marks no row, and duplicate values would all be marked.
     */
    var selected = defaultRemind

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as RemindSelectViewHolder
        super.onBindViewHolder(holder, position)
        val value = getItem(position) ?: return

        holder.binding.titleView.text = AdvanceTimeFormatter.formatAdvance(value)

        if (selected == value) {
            holder.binding.iconView.setImageResource(R.mipmap.icon_cb_round_dot_select)
        } else {
            holder.binding.iconView.setImageResource(R.mipmap.icon_cb_round_dot_normal)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.settings_non_all_day_remind_select_item, parent, false)
        // missingId advances after each view that is found, so the exception names the first
        // absent one.
        var missingId = R.id.settin_select_item_check
        val iconView = view.findViewById<ImageView>(R.id.settin_select_item_check)
        if (iconView != null) {
            missingId = R.id.settings_select_item_title
            val titleView = view.findViewById<TextView>(R.id.settings_select_item_title)
            if (titleView != null) {
                // The item root must be a ConstraintLayout or this cast throws.
                val binding = ConstraintImageTextBinding(view as ConstraintLayout, iconView, titleView)
                return RemindSelectViewHolder(binding)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    inner class RemindSelectViewHolder(val binding: ConstraintImageTextBinding) : RecyclerView.ViewHolder(binding.root)
}
