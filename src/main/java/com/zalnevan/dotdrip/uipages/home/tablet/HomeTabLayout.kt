/*
 * Shows a horizontal row of equally wide tabs, one inflated item per HomeTabType, and highlights
 * the icon and label of one of them. setHomeTabTypes rebuilds the row from a list and then
 * reapplies selectedIndex. setCurrentHomeTab finds a tab by equality, stores its position and
 * highlights it. Each item's click goes to a TabClickListener built with this layout and the
 * item's index. Position i in homeTabTypes always matches child i of tabContainer, because both
 * are filled from the same list in the same order.
 */
package com.zalnevan.dotdrip.uipages.home.tablet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.home.tabs.HomeTabController
import app.home.tabs.HomeTabType
import app.home.tabs.TabClickListener
import zalnevan.calendar.R

class HomeTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField var onSelectListener: HomeTabController.TabSelectListener? = null

    /**
     * 当前选中的index
     */
    @JvmField var selectedIndex = DEFAULT_INDEX

    private val tabContainer = LinearLayout(context)

    private val homeTabTypes = arrayListOf<HomeTabType>()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        // setWillNotDraw(false) lets this FrameLayout run its own drawing, and turning clipping
        // off lets children draw outside their bounds.
        this.setWillNotDraw(false)
        this.clipChildren = false
        this.clipToPadding = false
        tabContainer.orientation = LinearLayout.HORIZONTAL
        this.addView(tabContainer, FrameLayout.LayoutParams(-1, -1))
    }

    fun getHomeTabType(index: Int): HomeTabType? {
        // Returns null for any index outside the list, so a stale or negative selectedIndex gives
        // null instead of an exception.
        return homeTabTypes.getOrNull(index)
    }

    /**
     * Walks every child: child i gets selectIcon and the first color when i equals index, and
     * every other child gets normalIcon and the second color. An index that matches no child
     * leaves all tabs unselected, and a child missing its image or text view skips only that part.
     */
    fun updateTabSelection(index: Int) {
        var count = tabContainer.childCount
        if (count > 0) {
            // 依次选中index索引位置
            var i = 0
            while (i < count) {
                val childAt = tabContainer.getChildAt(i)
                val imageView = childAt.findViewById<ImageView>(R.id.home_tab_types_image_view)
                val tabView = childAt.findViewById<TextView>(R.id.home_tab_types_text_view)
                val tab = getHomeTabType(i)

                // 更新tab图标
                if (tab != null && imageView != null) {
                    imageView.setImageResource(if (index == i) {
                        tab.selectIcon
                    } else {
                        tab.normalIcon
                    })
                }

                // 更新tab文本
                tabView?.setTextColor(if (index == i) {
                    Color.parseColor("#49AEFF")
                } else {
                    Color.parseColor("#ACB7C2")
                })

                i++
            }
        }
    }

    fun getCurrentHomeTab(): HomeTabType? {
        return getHomeTabType(selectedIndex)
    }

    fun setCurrentHomeTab(tab: HomeTabType) {
        homeTabTypes.forEachIndexed { index: Int, homeOptionModel: HomeTabType ->
            if (homeOptionModel == tab) {
                // Only the first equal entry is used. Because forEachIndexed is inline, this
                // return leaves setCurrentHomeTab itself. A tab that is not in the list changes
                // nothing.
                this.selectedIndex = index
                updateTabSelection(index)
                return
            }
        }
    }

    fun setHomeTabTypes(data: List<HomeTabType>?) {
        // A null or empty list is ignored, so the existing tabs and selection stay as they are.
        if (data == null || data.isEmpty()) return

        // 设置数据源
        homeTabTypes.clear()
        homeTabTypes.addAll(data)
        // Old children are removed before the new ones are added at their list index.
        // selectedIndex is not reset, so an index of 3 after loading a two-item list leaves no tab
        // highlighted.
        tabContainer.removeAllViews()

        // 添加到容器中
        homeTabTypes.forEachIndexed { index: Int, item: HomeTabType ->
            // 1. 创建child
            val tabView = inflate(context, R.layout.home_tab_types, null)
            // 2. 更新child
            val imageView = tabView.findViewById<ImageView>(R.id.home_tab_types_image_view)
            val tabText = tabView.findViewById<TextView>(R.id.home_tab_types_text_view)
            imageView?.setImageResource(item.normalIcon)
            tabText?.text = item.tabName
            // 3. 添加点击事件
            tabView.setOnClickListener(TabClickListener(this, index))
            // 4. 定义child样式
            val tabViewParams = LinearLayout.LayoutParams(0, -1)
            tabViewParams.weight = 1f
            tabViewParams.gravity = Gravity.CENTER
            // 5. 添加到容器中
            tabContainer.addView(tabView, index, tabViewParams)
        }

        // 更新选中项
        updateTabSelection(selectedIndex)
    }

}
