/*
 * A row of seven day-of-week views from agenda_week_selector_view, each using its isSelected flag
 * as its on/off state. The views are stored in weekViews in the order the constructor finds them,
 * starting with agenda_week_selector_7. That order sets the 1-based numbers that
 * getCurrentSelectWeeks returns and setCurrentSelectWeeks accepts, so both sides agree as long as
 * the list is not reordered.
 */
package com.zalnevan.dotdrip.uipages.agenda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.agenda.widget.listeners.WeekSelectorClickA
import zalnevan.calendar.R

/**
 * 周Selector
 */
class AgendaWeekSelector : LinearLayout {

    companion object {
        const val DEFAULT_SELECTION = 0
    }

    @JvmField var weekListener: OnWeekSelectListener? = null
    val weekViews = mutableListOf<View>()

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = LinearLayout.HORIZONTAL
        inflate(context, R.layout.agenda_week_selector_view, this)

        // Each view starts unselected and gets its own WeekSelectorClickA holding this selector;
        // the order of the adds here fixes each view's number, so reordering these blocks changes
        // the numbers returned and accepted.
        var first: View = findViewById<View>(R.id.agenda_week_selector_7)!! // 周日
        weekViews.add(first)
        first.isSelected = false
        first.setOnClickListener(WeekSelectorClickA(this))
        first = findViewById<View>(R.id.agenda_week_selector_1)!! // 周一
        weekViews.add(first)
        first.isSelected = false
        first.setOnClickListener(WeekSelectorClickA(this))
        first = findViewById<View>(R.id.agenda_week_selector_2)!! // 周二
        weekViews.add(first)
        first.isSelected = false
        first.setOnClickListener(WeekSelectorClickA(this))
        first = findViewById<View>(R.id.agenda_week_selector_3)!! // 周三
        weekViews.add(first)
        first.isSelected = false
        first.setOnClickListener(WeekSelectorClickA(this))
        first = findViewById<View>(R.id.agenda_week_selector_4)!! // 周四
        weekViews.add(first)
        first.isSelected = false
        first.setOnClickListener(WeekSelectorClickA(this))
        first = findViewById<View>(R.id.agenda_week_selector_5)!! // 周五
        weekViews.add(first)
        first.isSelected = false
        first.setOnClickListener(WeekSelectorClickA(this))
        first = findViewById<View>(R.id.agenda_week_selector_6)!! // 周六
        weekViews.add(first)
        first.isSelected = false
        first.setOnClickListener(WeekSelectorClickA(this))
    }

    // 当前选中的日期
    fun getCurrentSelectWeeks(): MutableList<Int> {
        // index is raised before the check, so numbers start at 1: if the first and third views
        // are selected, the result is [1, 3], and with none selected it is empty.
        val arrayList = mutableListOf<Int>()
        var index = 0
        for (item in weekViews) {
            index++
            if (item.isSelected) {
                arrayList.add(index)
            }
        }
        return arrayList
    }

    // 设置选择的日期
    fun setCurrentSelectWeeks(dates: MutableList<Int>?) {
        // clear
        for (item in weekViews) {
            // Every view is cleared first, so the call replaces the selection rather than adding
            // to it, and a null list leaves nothing selected.
            item.isSelected = false
        }
        // 定值
        dates?.forEach { it ->
            weekViews.getOrNull(it - 1)?.run {
                this.isSelected = true
            }
        }
    }

    // 设置选中接口
    fun setOnWeekSelectListener(listener: OnWeekSelectListener?) {
        this.weekListener = listener
    }

    // 星期的选中接口
    interface OnWeekSelectListener {
        fun onWeekSelected(isSelected: Boolean)
    }
}
