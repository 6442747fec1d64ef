/*
 * Lists selectable icon types as images and marks one of them with a round check.
 */
package app.habit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.habit.template.HabitTemplateRepository
import app.ui.binding.RelativeImageBinding
import zalnevan.calendar.R

/**
 * 自定义图标适配器
 */
class HabitIconAdapter(context: Context, items: MutableList<Any>?) :
    BaseListAdapter<Any, RecyclerView.ViewHolder>(context, items) {

    /**
     * Positions start at 0, so the default of -1 means no icon is selected. Changing this value
     * does not refresh the list; the caller must notify the adapter.
     */
    @JvmField var selectedPosition = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as IconViewHolder
        super.onBindViewHolder(viewHolder, position)
        val iconType = getItem(position) as String?
        viewHolder.binding.run {
            // Each item is an icon type string, and HabitTemplateRepository.getIconResId turns it
            // into a drawable.
            captionView.setImageResource(HabitTemplateRepository.getIconResId(iconType))
            if (selectedPosition == position) {
                contentView.setImageResource(R.mipmap.icon_cb_round_hook_select)
            } else {
                // The check image is cleared explicitly because holders are recycled. Without
                // this, a reused holder could still show an earlier row's check.
                contentView.setImageResource(0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflate = inflater.inflate(R.layout.item_habit_edit_icon_select, parent, false)
        // 逐个查找子 view，缺少任一时抛出异常
        var missingId = R.id.item_habit_edit_icon_iv
        val iconView: ImageView? = inflate.findViewById(R.id.item_habit_edit_icon_iv)
        if (iconView != null) {
            missingId = R.id.item_habit_edit_icon_iv_check
            val arrowView: ImageView? = inflate.findViewById(R.id.item_habit_edit_icon_iv_check)
            if (arrowView != null) {
                val binding = RelativeImageBinding(inflate as RelativeLayout, iconView, arrowView)
                return IconViewHolder(binding)
            }
        }
        // Reports the first of the two ids that was not found, because missingId is set before
        // each lookup.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    inner class IconViewHolder(val binding: RelativeImageBinding) :
        RecyclerView.ViewHolder(binding.rootView)
}
