/*
 * A horizontal bar with two tabs, each a TextView from agenda_tab_select_layout. A click on either
 * tab sets currentTab, recolours both texts and reports the tab to the listener, even when that
 * tab was already current.
 */
package com.zalnevan.dotdrip.uipages.agenda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.click.DebouncedClickListener
import app.resource.ResourceUtils
import zalnevan.calendar.R

// Tab selector layout
class AgendaTabSelect : LinearLayout {

    enum class TabType { CALENDAR, SUMMARY }

    private var tabListener: OnTabSelectListener? = null
    /**
     * Both colours are read once, at construction, and reused by every updateTabColors call.
     */
    private val selectedTextColor = ResourceUtils.getColor2(R.color.project_surface_full_text_color)
    private val dimmedTextColor = ResourceUtils.getColor2(R.color.project_surface_alpha_text_color)
    /**
     * Assigning this directly neither recolours the tabs nor notifies the listener; call
     * updateTabColors afterwards.
     */
    var currentTab = TabType.CALENDAR

    val calendarTab: TextView
    val summaryTab: TextView

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        inflate(context, R.layout.agenda_tab_select_layout, this)
        // The !! makes construction fail if the layout lacks either tab id.
        calendarTab = findViewById<TextView>(R.id.agenda_tab_select_left_view)!!
        summaryTab = findViewById<TextView>(R.id.agenda_tab_select_right_view)!!
        updateTabColors()
        calendarTab.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                currentTab = TabType.CALENDAR
                updateTabColors()
                tabListener?.onTabSelected(currentTab)
            }
        })
        summaryTab.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                currentTab = TabType.SUMMARY
                updateTabColors()
                tabListener?.onTabSelected(currentTab)
            }
        })
    }

    private fun notifyCurrentTab() {
        tabListener?.onTabSelected(currentTab)
    }

    /**
     * Exactly one tab gets the full colour; any state other than CALENDAR highlights the summary
     * tab.
     */
    fun updateTabColors() {
        if (currentTab == TabType.CALENDAR) {
            calendarTab.setTextColor(selectedTextColor)
            summaryTab.setTextColor(dimmedTextColor)
        } else {
            calendarTab.setTextColor(dimmedTextColor)
            summaryTab.setTextColor(selectedTextColor)
        }
    }

    fun setTabListener(listener: OnTabSelectListener?) {
        tabListener = listener
    }

    interface OnTabSelectListener {
        fun onTabSelected(type: TabType)
    }
}
