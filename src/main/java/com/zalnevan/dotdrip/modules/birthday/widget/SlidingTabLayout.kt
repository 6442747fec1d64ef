/*
 * Horizontal strip of text tabs kept in step with a ViewPager. setViewPager must come first: it
 * requires a pager with an adapter, registers this layout as that pager's page-change listener and
 * builds the tabs. setTabData then copies the titles and rebuilds, but only logs an error and
 * returns if no such pager is set. populateTabs inflates one tab per adapter page that has a
 * title, and onPageSelected records the page and recolors the tabs through highlightTab.
 */
package com.zalnevan.dotdrip.modules.birthday.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.core.AppGlobals
import app.dialog.TabClickListener
import app.log.Logger
import app.util.dpToPx
import app.util.getScreenWidth
import zalnevan.calendar.R

/**
 * 滑动 tab 布局，内部持有外部传入的标题数据。
 */
class SlidingTabLayout : HorizontalScrollView, ViewPager.OnPageChangeListener {

    @JvmField
    var viewPager: ViewPager? = null
    var tabCount: Int = 0
    /**
     * Kept across rebuilds, so populateTabs re-highlights the last selected page rather than
     * resetting to DEFAULT_TAB.
     */
    var currentPosition: Int = DEFAULT_TAB
    var tabSelectListener: OnTabSelectListener? = null

    /**
     * Only the first adapter.count titles are used; a page with no title gets no tab.
     */
    val tabTitles = mutableListOf<String>()
    val tabContainer = LinearLayout(context)

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Filling the viewport lets a short row of tabs still span the view's full width, and
        // turning off clipping lets children draw beyond their bounds.
        isFillViewport = true
        setWillNotDraw(false)
        setClipChildren(false)
        setClipToPadding(false)

        val sidePadding = (getScreenWidth() - 100.0f.dpToPx().toInt()) / 2
        addView(tabContainer)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Do nothing here.
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing here.
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
        highlightTab(position)
    }

    /**
     * 根据外部传入的标题数据逐个构造 tab。
     */
    fun populateTabs() {
        val pager = viewPager ?: return
        val adapter = pager.adapter ?: return

        // Clearing first keeps repeated calls from stacking duplicate tabs.
        tabContainer.removeAllViews()
        // tabCount follows the adapter, not the title list, and highlightTab loops over this
        // count.
        tabCount = adapter.count
        for (i in 0 until tabCount) {
            val title = tabTitles.getOrNull(i) ?: continue
            val tabView: View = View.inflate(context, R.layout.sliding_tab, null)
            val tabText = tabView.findViewById<TextView>(R.id.sliding_tab_text_view) ?: continue
            tabText.text = title
            tabView.setOnClickListener(TabClickListener(this))
            val lLP = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            tabContainer.addView(tabView, i, lLP)
        }

        highlightTab(currentPosition)
    }

    fun highlightTab(position: Int) {
        try {
            // Before any tabs are built tabCount is 0, so nothing is recolored.
            if (tabCount <= 0) {
                return
            }
            var i = 0
            while (i < tabCount) {
                // getChildAt returns null past the last child, and the safe calls then skip that
                // index. For example, position 2 with three tabs leaves index 2 dark with its
                // indicator shown, and indices 0 and 1 light with their indicators gone.
                val tabHolderView = tabContainer.getChildAt(i)
                val tabText = tabHolderView?.findViewById<TextView>(R.id.sliding_tab_text_view)
                val tabIndicator = tabHolderView?.findViewById<View>(R.id.sliding_tab_indicator)
                // 选中项深灰并显示指示条，其余浅灰并隐藏指示条。
                tabText?.setTextColor(Color.parseColor(if (i == position) "#333333" else "#999999"))
                tabIndicator?.visibility = if (i == position) View.VISIBLE else View.GONE
                ++i
            }
        } catch (e: Throwable) {
            // Errors while recoloring are swallowed; the trace is printed only when
            // AppGlobals.debug is true.
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.tabSelectListener = listener
    }

    /**
     * The callback interface of sliding tab layout.
     */
    interface OnTabSelectListener {
        fun onTabSelect(position: Int)
        fun onTabReselect(position: Int)
    }

    fun setTabData(tabEntities: List<String>?) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            Logger.logErrorWithTag("FifteenSlidingTabLayout", "TabEntities can not be null or empty!")
            return
        }

        val pager = viewPager
        if (pager == null || pager.adapter == null) {
            Logger.logErrorWithTag("FifteenSlidingTabLayout", "ViewPager or ViewPager's adapter can not be NULL!")
            return
        }

        tabTitles.clear()
        tabTitles.addAll(tabEntities)
        populateTabs()
    }

    /**
     * Set viewPager.
     */
    fun setViewPager(viewPager: ViewPager?) {
        if (viewPager == null || viewPager.adapter == null) {
            Logger.logErrorWithTag("FifteenSlidingTabLayout", "ViewPager or ViewPager's adapter can not be NULL!")
            return
        }
        this.viewPager = viewPager
        // Removing before adding keeps a single registration when the same pager is set again.
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager?.addOnPageChangeListener(this)
        populateTabs()
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
