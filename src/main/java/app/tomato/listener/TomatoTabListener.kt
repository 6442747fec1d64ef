/*
 * Keeps TomatoActivity's current fragment in step with the selected top tab, then refreshes the
 * title so it matches the new fragment.
 */
package app.tomato.listener

import com.zalnevan.dotdrip.modules.tomato.TomatoActivity
import com.zalnevan.dotdrip.modules.tomato.widget.TomatoTabLayout

/**
 * 番茄顶部分类tab切换监听
 */
class TomatoTabListener(private val activity: TomatoActivity) : TomatoTabLayout.OnTabSelectListener {

    override fun onTabSelect(position: Int) {
        // Out-of-range positions fall back to fragment1 instead of throwing.
        if (position >= 0 && position < activity.fragments.size) {
            activity.currentFragment = activity.fragments[position]
        } else {
            activity.currentFragment = activity.fragment1
        }
        activity.updateTitle()
    }

    /**
     * Reselecting a tab leaves the current fragment and title unchanged.
     */
    override fun onTabReselect(position: Int) {
    }
}
