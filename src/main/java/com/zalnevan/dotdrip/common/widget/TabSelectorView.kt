/*
 * Lays out one equal-width TextView per title in a horizontal row, styled as a segmented control.
 * The first and last tabs get end-shaped backgrounds and the others middle ones; the selected tab
 * gets a selected background with white text. setTabArray rebuilds the views from the titles.
 * Clicking a tab calls setCurrentPosition to restyle every tab and then passes the index to
 * tabSelectListener.
 */
package com.zalnevan.dotdrip.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import zalnevan.calendar.R

class TabSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Index-aligned with tabViews: once setTabArray has run, tabViews[i] shows tabTitles[i].
     */
    @JvmField val tabTitles = ArrayList<String>()
    @JvmField val tabViews = ArrayList<TextView>()
    private var tabLayoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
    /**
     * Kept across setTabArray, so new tabs are styled with the earlier selection. If it lies past
     * the end of a shorter list, no tab shows as selected.
     */
    @JvmField var selectedPosition = DEFAULT_POSITION
    @JvmField var tabSelectListener: OnTabSelectListener? = null

    init {
        orientation = HORIZONTAL
    }

    /**
     * state picks the background shape by position and isSel picks its selected or normal variant.
     * Text colour depends only on selection.
     */
    fun applyTabStyle(textView: TextView, state: Int, isSel: Boolean) {
        var bgResId: Int
        when (state) {
            STATE_FIRST -> {
                bgResId =
                    if (isSel) R.drawable.tabselector_item_left_selected else R.drawable.tabselector_item_left_normal
                textView.setBackgroundResource(bgResId)
            }
            STATE_LAST -> {
                bgResId =
                    if (isSel) R.drawable.tabselector_item_right_selected else R.drawable.tabselector_item_right_normal
                textView.setBackgroundResource(bgResId)
            }
            else -> {
                bgResId =
                    if (isSel) R.drawable.tabselector_item_middle_selected else R.drawable.tabselector_item_middle_normal
                textView.setBackgroundResource(bgResId)
            }
        }
        textView.setTextColor(if (isSel) Color.WHITE else Color.parseColor("#49AEFF"))
    }

    fun setCurrentPosition(position: Int) {
        // Out-of-range positions are ignored: the selection stays and no tab is restyled.
        if (position < 0 || position >= tabTitles.size) {
            return
        }
        selectedPosition = position
        val endIndex = tabViews.size - 1
        if (endIndex >= 0) {
            for (index in 0..endIndex) {
                // Index 0 is tested first, so a single tab gets the first-tab shape.
                val state = when (index) {
                    0 -> STATE_FIRST
                    tabTitles.size - 1 -> STATE_LAST
                    else -> STATE_MIDDLE
                }
                val textView = tabViews[index]
                applyTabStyle(textView, state, index == selectedPosition)
            }
        }
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        tabSelectListener = listener
    }

    fun setTabArray(tabs: List<String>?) {
        // A null or empty list leaves the previous titles in place, and the views below are still
        // rebuilt from them. With no titles at all, nothing changes.
        if (tabs != null && tabs.isNotEmpty()) {
            tabTitles.clear()
            tabTitles.addAll(tabs)
        }
        if (tabTitles.isNotEmpty()) {
            removeAllViews()
            tabViews.clear()
            val endIndex = tabTitles.size - 1
            if (endIndex >= 0) {
                for (index in 0..endIndex) {
                    val title = tabTitles[index]
                    val textView = TextView(context)
                    textView.gravity = Gravity.CENTER
                    val state = when (index) {
                        0 -> STATE_FIRST
                        tabTitles.size - 1 -> STATE_LAST
                        else -> STATE_MIDDLE
                    }
                    applyTabStyle(textView, state, selectedPosition == index)
                    textView.text = title
                    textView.setOnClickListener {
                        // Restyles before notifying, so the listener sees selectedPosition already
                        // updated.
                        setCurrentPosition(index)
                        tabSelectListener?.onTabSelected(index)
                    }
                    addView(textView, tabLayoutParams)
                    tabViews.add(textView)
                }
            }
            invalidate()
        }
    }

    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
    }

    companion object {

        private const val STATE_FIRST = 0

        private const val STATE_MIDDLE = 1

        private const val STATE_LAST = 2

        const val DEFAULT_POSITION = 0
    }
}
