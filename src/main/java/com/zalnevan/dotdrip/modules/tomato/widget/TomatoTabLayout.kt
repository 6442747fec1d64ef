/*
 * Shows a horizontally scrolling row of text tabs kept in step with a ViewPager. setViewPager must
 * run before setTabData, which stores the titles and rebuilds the row from the pager adapter's
 * page count. Tapping a tab either moves the pager or reports a reselect. The pager's
 * onPageSelected callback records the index and restyles the tabs, so the highlight follows the
 * pager's page rather than the click itself.
 */
package com.zalnevan.dotdrip.modules.tomato.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.core.AppGlobals
import app.log.Logger
import app.util.dpToPx
import app.util.getScreenWidth
import zalnevan.calendar.R

/**
 * Tab顶部TAB
 */
class TomatoTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var tabCount: Int = 0

    /**
     * Last page reported by onPageSelected; it is reused when the row is rebuilt, so the highlight
     * survives repopulation.
     */
    private var currentIndex: Int = 0
    private var tabSelectListener: OnTabSelectListener? = null

    private val tabTitles = mutableListOf<String>()
    private val tabContainer: LinearLayout

    init {
        // 内容填满视口
        setFillViewport(true)
        // 当边界扩展时，禁用内容裁剪
        setClipChildren(false)
        setClipToPadding(false)
        setWillNotDraw(false)
        val sidePadding = (getScreenWidth() - dpToPx(100f).toInt()) / 2
        tabContainer = LinearLayout(context)
        // 添加到水平滚动视图
        addView(tabContainer)
    }

    /**
     * 设置Tab选中监听
     */
    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.tabSelectListener = listener
    }

    /**
     * 加载数据源
     */
    fun setTabData(titles: List<String>?) {
        if (titles == null || titles.isEmpty()) {
            Logger.logErrorWithTag(
                TAG, "TabEntities can not be null or empty!"
            )
            return
        }
        // Without a pager that has an adapter, the titles are dropped rather than stored, so
        // calling this before setViewPager loses them.
        if (viewPager == null || viewPager?.adapter == null) {
            Logger.logErrorWithTag(
                TAG, "ViewPager or ViewPager's adapter can not be NULL!"
            )
            return
        }
        tabTitles.clear()
        tabTitles.addAll(titles)
        populateTabs()
    }

    /**
     * 初始化tab
     */
    private fun populateTabs() {
        val pager = viewPager ?: return
        val adapter = pager.adapter ?: return
        tabContainer.removeAllViews()
        // The tab count comes from the adapter, not the titles: a page without a title gets no tab
        // view, so with 3 pages and 2 titles only two tabs are added.
        tabCount = adapter.count
        var i = 0
        while (i < tabCount) {
            val view = inflate(context, R.layout.layout_tomato_tab, null)
            if (i < tabTitles.size) {
                val tabTitle = tabTitles[i]
                val tabTextView = view?.findViewById<TextView?>(R.id.sliding_tab_text_view)
                if (tabTextView != null) {
                    tabTextView.text = tabTitle
                    // 点击事件
                    view.setOnClickListener { clicked ->
                        val position = tabContainer.indexOfChild(clicked)
                        if (position < 0) return@setOnClickListener
                        // Setting currentItem fires onPageSelected, which restyles the tabs before
                        // the listener gets onTabSelect; tapping the page already shown only
                        // reports onTabReselect.
                        if (viewPager?.currentItem != position) {
                            viewPager?.currentItem = position
                            tabSelectListener?.onTabSelect(position)
                        } else {
                            tabSelectListener?.onTabReselect(position)
                        }
                    }
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    tabContainer.addView(view, i, params)
                }
            }
            i++
        }
        updateTabStyles(this.currentIndex)
    }

    /**
     * 设置ViewPager
     */
    fun setViewPager(vp: ViewPager?) {
        if (vp == null || vp.adapter == null) {
            Logger.logErrorWithTag(
                TAG,
                "ViewPager or ViewPager's adapter can not be NULL!"
            )
            return
        }
        this.viewPager = vp
        // 移除现有监听器(先移除避免重复添加)
        viewPager?.removeOnPageChangeListener(this)
        // 添加ViewPager的监听
        viewPager?.addOnPageChangeListener(this)
        // Builds tabs at once; if no titles have been set yet, the row stays empty until
        // setTabData.
        populateTabs()
    }

    override fun onPageSelected(position: Int) {
        currentIndex = position
        updateTabStyles(position)
    }

    /**
     * Required by the interface but unused; styles change only when a page is selected.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * 刷新Tab状态
     *
     * @param selectedIndex 当前选中索引
     */
    private fun updateTabStyles(selectedIndex: Int) {
        try {
            // Loops up to the adapter count; getChildAt returns null past the last added tab, and
            // the safe calls skip it.
            for (i in 0..<tabCount) {
                // 获取TextView
                val textView = tabContainer.getChildAt(i)
                    ?.findViewById<TextView?>(R.id.sliding_tab_text_view)
                // 设置文字颜色
                textView?.setTextColor(
                    if (i == selectedIndex) Color.parseColor("#333333")
                    else Color.parseColor("#999999")
                )
                // 设置背景
                if (i == selectedIndex)
                    // Only the selected tab gets the drawable background; resource id 0 clears it
                    // on the others.
                    textView?.setBackgroundResource(R.drawable.tomato_shape_tab_view_bg)
                else
                    textView?.setBackgroundResource(0)
            }
        } catch (e: Throwable) {
            // Errors during restyling are swallowed, and the trace is printed only in debug
            // builds.
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Tab选中监听
     */
    interface OnTabSelectListener {
        /**
         * onTabSelect follows a tap that changed the page, and onTabReselect a tap on the page
         * already shown; neither fires for swipes.
         */
        fun onTabSelect(position: Int)
        fun onTabReselect(position: Int)
    }

    companion object {
        /**
         * Tag passed to the error log calls.
         */
        private const val TAG = "TomatoTabLayout"
        const val DEFAULT_INDEX = 0
    }

}
