/*
 * Shows a new FocusItem list in SelectFocusActivity. A null or empty list switches to the list
 * state. Otherwise the list view replaces the content layout, the adapter gets a copy of the
 * items, and the item at selectedPosition is toggled.
 */
package app.tomato.observer

import android.view.View
import androidx.lifecycle.Observer
import app.timer.model.FocusItem
import com.zalnevan.dotdrip.modules.tomato.activity.SelectFocusActivity

/**
 * 选择专注项监听
 */
class SelectFocusObserver(private val activity: SelectFocusActivity) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        val focusItems: List<FocusItem>? = o as List<FocusItem>?
        if (focusItems == null || focusItems.isEmpty()) {
            SelectFocusActivity.showListState(activity)
            return
        }

        activity.binding.contentLayout.visibility = View.GONE
        activity.binding.listView.visibility = View.VISIBLE
        // 设置默认选中项
        if (activity.focusIntent != null && (activity.focusIntent!!.focusId.isNotEmpty() || activity.focusIntent!!.focusName != null)) {
            // The first item matching focusIntent on both id and name sets selectedPosition. With
            // no match, selectedPosition keeps its previous value, which toggleItem then uses.
            for (focusItem in focusItems) {
                if (focusItem.focusId == activity.focusIntent!!.focusId && focusItem.focusName == activity.focusIntent!!.focusName) {
                    activity.selectedPosition = focusItems.indexOf(focusItem)
                    break
                }
            }
        }
        activity.focusAdapter?.run {
            items = focusItems.toMutableList()
            notifyDataSetChanged()
        }
        activity.focusAdapter?.toggleItem(activity.selectedPosition)
    }
}
