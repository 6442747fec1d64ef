/*
 * Binds contact-style rows of birthday entries under letter headers, each showing name, relation,
 * avatar and birth date. One row layout is inflated, then filled in onBindViewHolder, which
 * decides header visibility by asking findSectionStart for the first row with the same letter.
 * Taps on the row's clickable views go through IndexItemClickListener to the external listener.
 */
package app.birthday.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.birthday.blessing.RelationTypes
import app.birthday.model.BirthNameSortItem
import app.calendar.core.CalendarUtils
import app.imageload.ImageLoader
import app.lunar.LunarCalendar
import app.ui.binding.SwipeSectionBinding
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import zalnevan.calendar.R

class BirthdayIndexAdapter(
    context: Context,
    items: MutableList<BirthNameSortItem>?
) : BaseListAdapter<BirthNameSortItem, RecyclerView.ViewHolder>(context, items) {

    private val sectionVisibilityMap = Collections.synchronizedMap(HashMap<String, Boolean>())
    private val itemLayoutCache = Collections.synchronizedMap(HashMap<String, View>())

    private val visibleKeys = Collections.synchronizedSet<String?>(HashSet<String?>())

    interface IndexActionListener {
        fun onItemAction(view: View?, item: BirthNameSortItem?)
    }

    /**
     * Receives taps forwarded by IndexItemClickListener; while it is null, taps do nothing.
     */
    var listener: IndexActionListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SwipeSectionBinding.inflate(inflater, parent, false)
        return IndexViewHolder(binding)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        super.onBindViewHolder(viewHolder, position)
        if (viewHolder is IndexViewHolder) {
            val binding = viewHolder.binding
            val item = getItem(position)
            if (item != null) {
                // 计算分组标题
                var currentSection = item.computeFirstLetter() ?: ""

                // 查找该分组的第一个元素位置
                val firstItemPos = findSectionStart(currentSection)
                // The header shows only at the first position whose letter matches
                // case-insensitively, so items sharing a letter must sit next to each other to get
                // one header per group. Example: letters a, a, b give headers at positions 0 and
                // 2, shown as A and B.
                if (position == firstItemPos) {
                    binding.titleView?.visibility = View.VISIBLE
                    binding.titleView?.text = currentSection.uppercase(Locale.getDefault())
                } else {
                    binding.titleView?.visibility = View.GONE
                }

                // 设置数据
                binding.textView?.text = item.birthName
                binding.subtitleView?.text = RelationTypes.getRelationDesc(item.birthRelation)
                ImageLoader.load2(binding.iconView, item.birthAvatar, R.mipmap.app_image_default_avatar, null)
                // Solar text is month and day from the stored millisecond timestamp; lunar text
                // converts the same instant through a Calendar in the device's default time zone,
                // and isBirthLunar picks which one is shown.
                val solarText: String? = CalendarUtils.formatDate(item.birthDate, "MM月dd日")
                val calendar1 = Calendar.getInstance()
                calendar1.timeInMillis = item.birthDate
                val lunarText: String = LunarCalendar.toLunarFromCalendar(calendar1).getFullString()
                if (item.isBirthLunar) {
                    binding.dateView?.text = lunarText
                } else {
                    binding.dateView?.text = solarText
                }

                // 点击事件
                binding.summaryView?.setOnClickListener(IndexItemClickListener(this, item))
                binding.themeView?.setOnClickListener(IndexItemClickListener(this, item))
                binding.layoutView.setOnClickListener(IndexItemClickListener(this, item))
            }
        }
    }

    // ViewHolder定义
    inner class IndexViewHolder(val binding: SwipeSectionBinding) : RecyclerView.ViewHolder(binding.rootView)

    /**
     * 查找指定分组的起始位置
     */
    private fun findSectionStart(section: String?): Int {
        /**
         * Scans from index 0 on every call, so each bind walks the list up to the first match. An
         * item whose letter is null gets the empty section, which never equals a null letter, so
         * unless some item's letter is the empty string the result is -1 and no header appears.
         */
        val count = getItemCount()
        if (count > 0) {
            for (i in 0..<count) {
                val item = getItem(i)
                if (section.equals(item?.computeFirstLetter(), ignoreCase = true)) {
                    return i
                }
            }
        }
        return -1 // 分组不存在时返回-1
    }
}
