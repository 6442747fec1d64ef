/*
 * Shows a birthday list mixing section-title rows and swipeable birthday rows, each birthday row
 * with avatar, relation, the chosen solar or lunar date and a count of days until the next
 * birthday. getItemViewType picks the layout from isSection, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder fills it. Swipe state lives in swipeHelper, keyed by the
 * position as text, which filter reuses to close a row; edit, delete and row taps go through
 * BirthdayItemClickListener to listener.
 */
package app.birthday.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.base.swipe.SwipeStateManager
import app.birthday.blessing.RelationTypes
import app.birthday.model.BirthdaySortItem
import app.calendar.core.CalendarUtils
import app.imageload.ImageLoader
import app.lunar.LunarCalendar
import app.ui.binding.BirthSectionItemBinding
import app.ui.binding.BirthdayItemBinding
import java.util.Calendar
import zalnevan.calendar.R

class BirthdayListAdapter(
    context: Context,
    items: MutableList<BirthdaySortItem>?
) : BaseListAdapter<BirthdaySortItem, RecyclerView.ViewHolder>(
    context,
    items
) {

    interface ItemActionListener {
        fun onItemAction(view: View?, item: BirthdaySortItem?, position: Int)
    }

    /**
     * One manager is shared by every bound birthday row, and openOnlyOne is set at construction,
     * before any row is bound.
     */
    val swipeHelper: SwipeStateManager = SwipeStateManager().apply {
        openOnlyOne = true
    }

    var listener: ItemActionListener? = null

    /**
     * A null item falls into the birthday type, since only an explicit true selects the section
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position)?.isSection == true) {
            VIEW_TYPE_EXTRA
        } else {
            VIEW_TYPE_BIRTHDAY
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == VIEW_TYPE_EXTRA) {
            val extraBinding = BirthSectionItemBinding.inflate(layoutInflater, parent, false)
            return ExtraViewHolder(extraBinding)
        }
        val binding = BirthdayItemBinding.inflate(layoutInflater, parent, false)
        return BirthdayViewHolder(binding)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        super.onBindViewHolder(viewHolder, position)
        // Section rows carry only a title, so binding returns early and skips swipe and click
        // setup.
        if (viewHolder is ExtraViewHolder) {
            getItem(position)?.let { item ->
                viewHolder.binding.titleView.setText(item.sectionTitle)
            }
            return
        }
        // Each swipe layout is registered under its position as a string, for example "4" for the
        // fifth row, and that same string is what filter must receive to close it.
        if (viewHolder is BirthdayViewHolder) {
            // 绑定滑动状态
            swipeHelper.bind(viewHolder.binding.swipeView, position.toString())

            getItem(position)?.let { item ->
                val binding = viewHolder.binding
                // 基础信息显示
                binding.nameView.text = item.birthName
                binding.relationView.text = RelationTypes.getRelationDesc(item.birthRelation)
                ImageLoader.load2(binding.avatarView, item.birthAvatar, R.mipmap.app_image_default_avatar, null)

                // 计算日期显示
                val solarDate: String? = CalendarUtils.formatDate(item.birthDate, "MM月dd日")
                val calendar1 = Calendar.getInstance()
                calendar1.timeInMillis = item.birthDate
                val lunarDate: String = LunarCalendar.toLunarFromCalendar(calendar1).getFullString()
                binding.dateView.text = if (item.isBirthLunar) lunarDate else solarDate

                // 计算天数差
                val diffDays = item.birthDiff
                // A birthDiff of 0 shows the today label with the cake icon visible; any other
                // value, such as 12, shows the count followed by the day unit and makes the cake
                // invisible, so it still keeps its space in the layout.
                if (diffDays == 0) {
                    binding.showDateView.text = "今天"
                    binding.cakeView.visibility = View.VISIBLE
                } else {
                    binding.showDateView.text = "${diffDays}天"
                    binding.cakeView.visibility = View.INVISIBLE
                }
                binding.descView.text = "距下个生日"

                // 设置点击监听
                binding.editView.setOnClickListener(BirthdayItemClickListener(this, item, position))
                binding.deleteView.setOnClickListener(BirthdayItemClickListener(this, item, position))
                binding.containerView.setOnClickListener(
                    BirthdayItemClickListener(
                        this,
                        item,
                        position
                    )
                )
            }
        }
    }

    fun filter(filterText: String?) {
        // Null or empty text returns early; otherwise the swipe row keyed by this text is closed.
        if (filterText.isNullOrEmpty()) {
            return
        }
        swipeHelper.closeLayout(filterText)

    }

    // ViewHolder定义
    inner class ExtraViewHolder(val binding: BirthSectionItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    inner class BirthdayViewHolder(val binding: BirthdayItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    companion object {
        /**
         * Birthday rows use 0 and section rows use 1; the values only need to differ.
         */
        private const val VIEW_TYPE_EXTRA = 1
        private const val VIEW_TYPE_BIRTHDAY = 0
    }
}
