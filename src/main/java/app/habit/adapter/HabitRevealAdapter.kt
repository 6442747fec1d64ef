/*
 * Binds habit rows inside swipe layouts. Each row shows the habit's icon, name, description,
 * kept-day count, progress and a check mark. Every bind attaches four click listeners that capture
 * the item and the position at bind time. Two of them, HabitCheckClickListener and
 * HabitRowClickListener, forward clicks to the shared listener field. swipeHelper tracks each
 * row's swipe layout under its position string. setSwipeId closes a row by that same key, and
 * toggleItemChecked flips an item's selection and rebinds that row.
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
import app.base.swipe.SwipeStateManager
import app.habit.model.HabitItem
import app.habit.template.HabitTemplateRepository
import app.resource.ResourceUtils
import app.ui.binding.SwipeAgendaBinding
import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout
import zalnevan.calendar.R

/**
 * 习惯列表主界面 适配器
 */
class HabitRevealAdapter(context: Context, list: List<Any>?) :
    BaseListAdapter<Any, RecyclerView.ViewHolder>(context, list?.toMutableList()) {

    /**
     * Shared by the click listener classes built in onBindViewHolder, which read it each time a
     * click fires, so it can be set or replaced after binding.
     */
    @JvmField var listener: HabitItemActionListener? = null

    /**
     * Set once when the adapter is created and reused for every completion check. Rows are judged
     * against this moment, not the time of binding, unless the field is reassigned.
     */
    var createdAt = System.currentTimeMillis()

    /**
     * openOnlyOne is set so that opening one row's swipe layout is handled as the only open one.
     */
    val swipeHelper = SwipeStateManager().apply { openOnlyOne = true }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val habitHolder = holder as HabitRevealViewHolder
        super.onBindViewHolder(habitHolder, position)
        // The key is the position as a string, for example "3". setSwipeId must receive a key in
        // the same form.
        swipeHelper.bind(habitHolder.binding.srlSwipe, position.toString())
        val currentItem = getItem(position) as HabitItem?
        currentItem?.let {
            habitHolder.binding.run {

                ivSign.setImageResource(
                    HabitTemplateRepository.getIconResId(it.habitIconId)
                )
                val name = it.habitName
                countTv.text = if (!name.isNullOrEmpty()) {
                    // Habits completed more than once a day leave room for the progress text, so
                    // the name limit drops from 10 to 8 characters. For example, "Drink water
                    // daily" (17 characters) with a daily total of 3 becomes "Drink wa...", and
                    // with a total of 1 it becomes "Drink wate...".
                    val length = if (it.habitDailyTotal > 1) 8 else 10
                    if (name.length > length) {
                        "${name.substring(0, length)}..."
                    } else {
                        name
                    }
                } else {
                    ""
                }
                val desc = it.habitDesc
                markTv.text = if (!desc.isNullOrEmpty()) {
                    // The description keeps its first 13 characters plus "...". A description of
                    // exactly 13 characters is shown whole.
                    if (desc.length > 13) {
                        "${desc.substring(0, 13)}..."
                    } else {
                        desc
                    }
                } else {
                    ""
                }
                dateTv.text = it.habitHasKeepDays.toString()
                if (it.habitDailyTotal > 1) {
                    timeTv.visibility = View.VISIBLE
                    // For example, 2 of 5 completions shows "(2/5)".
                    timeTv.text = "(${it.habitHasCompleteCount}/${it.habitDailyTotal})"
                } else {
                    // INVISIBLE rather than GONE, so the row keeps the space and layout of the
                    // progress text.
                    timeTv.visibility = View.INVISIBLE
                }
                if (it.habitIsSelected) {
                    iconView.setImageResource(R.mipmap.icon_cb_square_hook_select)
                } else {
                    iconView.setImageResource(R.mipmap.icon_cb_square_hook_normal)
                }
                // A habit completed at createdAt gets muted colors for its texts. Otherwise its
                // day count uses the delete color.
                if (it.isCompletedAt(createdAt)) {
                    timeTv.setTextColor(ResourceUtils.getColor2(R.color.project_disable_color))
                    countTv.setTextColor(ResourceUtils.getColor2(R.color.project_disable_color))
                    markTv.setTextColor(ResourceUtils.getColor2(R.color.project_disable_color))
                    dateTv.setTextColor(ResourceUtils.getColor2(R.color.project_primary_text_color))
                } else {
                    timeTv.setTextColor(ResourceUtils.getColor2(R.color.project_thirdly_text_color))
                    countTv.setTextColor(ResourceUtils.getColor2(R.color.black))
                    markTv.setTextColor(ResourceUtils.getColor2(R.color.project_thirdly_text_color))
                    dateTv.setTextColor(ResourceUtils.getColor2(R.color.project_option_delete_color))
                }
                // New listener objects are created on every bind, so each one holds the item and
                // position of the latest bind.
                titleView.setOnClickListener(HabitItemTapListener(this@HabitRevealAdapter, it, position))
                subtitleView.setOnClickListener(HabitItemClickListener(this@HabitRevealAdapter, it, position))
                iconView.setOnClickListener(HabitCheckClickListener(this@HabitRevealAdapter, it, position))
                actionLayout.setOnClickListener(HabitRowClickListener(this@HabitRevealAdapter, it, position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.habit_item_reveal, parent, false)
        // 逐个查找子 view，缺少任一时抛出异常
        var missingId = R.id.habit_item_reveal_iv_check
        val checkView: ImageView? = view.findViewById(R.id.habit_item_reveal_iv_check)
        if (checkView != null) {
            missingId = R.id.habit_item_reveal_iv_habit
            val habitIconView: ImageView? = view.findViewById(R.id.habit_item_reveal_iv_habit)
            if (habitIconView != null) {
                missingId = R.id.habit_item_reveal_ll_container
                val containerLayout: LinearLayout? = view.findViewById(R.id.habit_item_reveal_ll_container)
                if (containerLayout != null) {
                    missingId = R.id.habit_item_reveal_ll_persist_day
                    val persistDayLayout: LinearLayout? = view.findViewById(R.id.habit_item_reveal_ll_persist_day)
                    if (persistDayLayout != null) {
                        missingId = R.id.habit_item_reveal_sail_delete_view
                        val deleteView: TextView? = view.findViewById(R.id.habit_item_reveal_sail_delete_view)
                        if (deleteView != null) {
                            missingId = R.id.habit_item_reveal_sail_edit_view
                            val editView: TextView? = view.findViewById(R.id.habit_item_reveal_sail_edit_view)
                            if (editView != null) {
                                // The inflated root itself must be a SwipeRevealLayout, otherwise
                                // this cast throws ClassCastException instead of the missing-view
                                // exception. The binding receives it twice, as the root and as the
                                // swipe layout.
                                val swipeLayout = view as SwipeRevealLayout
                                missingId = R.id.habit_item_reveal_tv_count
                                val countTextView: TextView? = view.findViewById(R.id.habit_item_reveal_tv_count)
                                if (countTextView != null) {
                                    missingId = R.id.habit_item_reveal_tv_day
                                    val dayTextView: TextView? = view.findViewById(R.id.habit_item_reveal_tv_day)
                                    if (dayTextView != null) {
                                        missingId = R.id.habit_item_reveal_tv_desc
                                        val descTextView: TextView? = view.findViewById(R.id.habit_item_reveal_tv_desc)
                                        if (descTextView != null) {
                                            missingId = R.id.habit_item_reveal_tv_name
                                            val nameTextView: TextView? = view.findViewById(R.id.habit_item_reveal_tv_name)
                                            if (nameTextView != null) {
                                                val binding = SwipeAgendaBinding(
                                                    swipeLayout, checkView, habitIconView, containerLayout,
                                                    persistDayLayout, deleteView, editView, swipeLayout,
                                                    countTextView, dayTextView, descTextView, nameTextView
                                                )
                                                return HabitRevealViewHolder(binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the first of the ten child ids that was not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    inner class HabitRevealViewHolder(val binding: SwipeAgendaBinding) :
        RecyclerView.ViewHolder(binding.root)

    fun setSwipeId(swipeId: String?) {
        /**
         * A null or empty key is ignored; any other key is passed to swipeHelper.closeLayout.
         */
        if (swipeId.isNullOrEmpty()) return
        swipeHelper.closeLayout(swipeId)
    }

    fun toggleItemChecked(position: Int) {
        // A null item at the position does nothing. An item of another type throws
        // ClassCastException.
        val item = getItem(position) ?: return
        (item as HabitItem?)?.let {
            it.habitIsSelected = !it.habitIsSelected
        }
        // Rebinds only this row, so the check image reflects the flipped habitIsSelected.
        notifyItemChanged(position)
    }

    /**
     * 习惯列表项点击事件监听
     */
    interface HabitItemActionListener {

        fun onItemAction(view: View, item: HabitItem, position: Int)
    }
}
