/*
 * Wraps a HomeTabLayout, fills it with the four home tabs in fixed order, and forwards its
 * selection and reselection events to selectListener. The layout's listener is installed once in
 * init, so selectListener can be set or replaced at any time. While it is null, events are
 * dropped.
 */
package app.home.tabs

import com.zalnevan.dotdrip.uipages.home.tablet.HomeTabLayout

class HomeTabController(homeTabLayout: HomeTabLayout) {

    val tabLayout = homeTabLayout

    var selectListener: TabSelectListener? = null

    init {
        tabLayout.setHomeTabTypes(
            listOf(
                HomeTabType.TAB_TYPE_AGENDA,
                HomeTabType.TAB_TYPE_NOTES,
                HomeTabType.TAB_TYPE_DISCOVER,
                HomeTabType.TAB_TYPE_MINE,
            )
        )

        tabLayout.onSelectListener = object : TabSelectListener {
            override fun onTabSelected(tabType: HomeTabType) {
                selectListener?.onTabSelected(tabType)
            }

            override fun onTabReselected(tabType: HomeTabType) {
                selectListener?.onTabReselected(tabType)
            }
        }
    }

    interface TabSelectListener {
        fun onTabSelected(tabType: HomeTabType)
        fun onTabReselected(tabType: HomeTabType)
    }
}
