/*
 * Shows habit statistics as rows with an icon and three text fields, building each row holder by
 * hand from the inflated layout.
 */
package app.habit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.ui.binding.RelativeItemBinding
import java.io.Serializable
import zalnevan.calendar.R

/**
 * Each item should be a HabitDetailItem. Any other type throws ClassCastException during binding.
 */
class HabitDetailStatsAdapter(context: Context, items: MutableList<Any>?) :
    BaseListAdapter<Any, RecyclerView.ViewHolder>(context, items) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as DetailViewHolder
        super.onBindViewHolder(viewHolder, position)
        // A null item returns early, so the holder keeps whatever its views last showed.
        val item = getItem(position) as HabitDetailItem? ?: return
        viewHolder.binding.run {
            // The item's value, unit and description fill the binding's date, year and month
            // fields in that order.
            ivIcon.setImageResource(item.habitDetailIcon)
            tvDate.text = item.habitDetailValue
            tvYear.text = item.habitDetailUnit
            tvMonth.text = item.habitDetailDesc
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflate = inflater.inflate(R.layout.habit_item_detail, parent, false)
        // 逐个查找子 view，缺少任一时抛出异常
        var missingId = R.id.habit_detail_item_iv
        val iconView: ImageView? = inflate.findViewById(R.id.habit_detail_item_iv)
        if (iconView != null) {
            missingId = R.id.habit_detail_item_tv
            val titleView: TextView? = inflate.findViewById(R.id.habit_detail_item_tv)
            if (titleView != null) {
                missingId = R.id.habit_detail_item_tv_desc
                val subtitleView: TextView? = inflate.findViewById(R.id.habit_detail_item_tv_desc)
                if (subtitleView != null) {
                    missingId = R.id.habit_detail_item_tv_unit
                    val timeView: TextView? = inflate.findViewById(R.id.habit_detail_item_tv_unit)
                    if (timeView != null) {
                        val binding = RelativeItemBinding(
                            inflate as RelativeLayout, iconView, titleView, subtitleView, timeView
                        )
                        return DetailViewHolder(binding)
                    }
                }
            }
        }
        // This is reached only when one of the four lookups returns null.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    inner class DetailViewHolder(val binding: RelativeItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A plain holder for one statistic row. It is Serializable, so it can be written with Java
     * serialization. The icon is a drawable resource id, and the three text fields may be null.
     */
    class HabitDetailItem: Serializable {

        var habitDetailIcon: Int = 0

        var habitDetailValue: String? = null

        var habitDetailUnit: String? = null

        var habitDetailDesc: String? = null
    }
}
