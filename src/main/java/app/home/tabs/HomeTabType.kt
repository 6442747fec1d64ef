/*
 * Enumerates the home screen tabs, each pairing a display label with drawable ids for its normal
 * and selected icons. HomeTabController passes them in declaration order.
 */
package app.home.tabs

import androidx.annotation.DrawableRes
import zalnevan.calendar.R

enum class HomeTabType(val tabName: String, @DrawableRes val normalIcon: Int, @DrawableRes val selectIcon: Int) {

    TAB_TYPE_AGENDA("日历", R.mipmap.home_tab_icon_agenda_normal, R.mipmap.home_tab_icon_agenda_select),
    TAB_TYPE_NOTES("备忘录", R.mipmap.home_tab_icon_notes_normal, R.mipmap.home_tab_icon_notes_select),
    TAB_TYPE_DISCOVER("发现", R.mipmap.home_tab_icon_discover_normal, R.mipmap.home_tab_icon_discover_select),
    TAB_TYPE_MINE("我的", R.mipmap.home_tab_icon_mine_normal, R.mipmap.home_tab_icon_mine_select),

    ;
}
