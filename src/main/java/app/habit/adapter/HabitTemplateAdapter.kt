/*
 * Adapter that lists habit templates in a RecyclerView. onCreateViewHolder inflates the row, looks
 * up its four required child views and wraps them in a ThreeLabelBinding held by the ViewHolder.
 * onBindViewHolder fills those views from the item at the position and styles the status label
 * from habitStatus.
 */
package app.habit.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.habit.model.HabitEntity
import app.habit.template.HabitTemplateRepository
import app.ui.binding.ThreeLabelBinding
import zalnevan.calendar.R

/**
 * A null list is passed on as null; otherwise toMutableList gives the base adapter its own mutable
 * copy, so the caller's list is not changed through the adapter.
 */
class HabitTemplateAdapter(context: Context, list: List<HabitEntity.HabitItem>?) :
    BaseListAdapter<HabitEntity.HabitItem, HabitTemplateAdapter.ViewHolder>(context, list?.toMutableList()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the root gets its layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.habit_item_template, parent, false)
        // Id of the child view to report if it is missing from the layout
        var missingId = R.id.habit_item_template_iv_type
        // Views are looked up in order, and missingId is moved forward before each lookup, so a
        // failure names the first absent view; e.g. an icon found but no name view reports
        // habit_item_template_tv_name.
        val iconView: ImageView? = view.findViewById(R.id.habit_item_template_iv_type)
        if (iconView != null) {
            missingId = R.id.habit_item_template_tv_name
            val titleView: TextView? = view.findViewById(R.id.habit_item_template_tv_name)
            if (titleView != null) {
                missingId = R.id.habit_item_template_tv_remind_time
                val subtitleView: TextView? = view.findViewById(R.id.habit_item_template_tv_remind_time)
                if (subtitleView != null) {
                    missingId = R.id.habit_item_template_tv_status
                    val timeView: TextView? = view.findViewById(R.id.habit_item_template_tv_status)
                    if (timeView != null) {
                        // The layout root must be a ConstraintLayout; any other root type makes
                        // this cast throw.
                        val layout = view as ConstraintLayout
                        return ViewHolder(
                            ThreeLabelBinding(layout, iconView, titleView, subtitleView, timeView)
                        )
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (getItem(position) as HabitEntity.HabitItem?)?.run {
            holder.binding.ivIcon.setImageResource(HabitTemplateRepository.getIconResId(habitIconId))
            holder.binding.tvContent.text = habitName
            holder.binding.tvTag.text = habitRemindTime
            // Both branches set text, colour and background, because a recycled holder still
            // carries the previous item's status styling.
            if (habitStatus) {
                holder.binding.tvTitle.text = "已添加"
                holder.binding.tvTitle.setTextColor(Color.parseColor("#D1D1D1"))
                holder.binding.tvTitle.setBackgroundResource(
                    R.drawable.shape_habit_item_template_has_add
                )
            } else {
                holder.binding.tvTitle.text = "可添加"
                holder.binding.tvTitle.setTextColor(Color.parseColor("#49AEFF"))
                holder.binding.tvTitle.setBackgroundResource(
                    R.drawable.shape_habit_item_template_can_add
                )
            }
        }
    }

    inner class ViewHolder(val binding: ThreeLabelBinding) :
        RecyclerView.ViewHolder(binding.root)

}
