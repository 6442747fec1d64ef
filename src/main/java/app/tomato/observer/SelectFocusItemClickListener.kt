/*
 * Toggles the checked state of a tapped focus item in SelectFocusActivity, records it as the
 * selection and redraws the list.
 */
package app.tomato.observer

import app.timer.adapter.FocusAdapter
import app.timer.model.FocusItem
import com.zalnevan.dotdrip.modules.tomato.activity.SelectFocusActivity

/**
 * 选择专注项监听
 */
class SelectFocusItemClickListener(private val activity: SelectFocusActivity) : FocusAdapter.OnItemCheckListener {
    override fun onItemChecked(position: Int) {
        if (activity.focusAdapter?.getItem(position) != null) {
            activity.focusIntent = activity.focusAdapter!!.getItem(position)
            activity.focusAdapter!!.selectedPosition = position
            activity.focusAdapter!!.getItem(position)!!.isFocusChecked = !activity.focusIntent!!.isFocusChecked
            // If the same position is tapped twice and the item starts unchecked, the first tap
            // checks it. The second tap unchecks it, and because selectedPosition already equals
            // the position, focusIntent becomes an empty FocusItem.
            if (activity.selectedPosition == position && !activity.focusAdapter!!.getItem(position)!!.isFocusChecked) {
                activity.focusIntent = FocusItem()
            }
            activity.selectedPosition = position
            activity.focusAdapter?.notifyDataSetChanged()
        }
    }
}
