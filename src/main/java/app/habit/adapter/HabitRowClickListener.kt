/*
 * Forwards a row click to the adapter's listener with the bound habit item and position, or does
 * nothing without a listener.
 */
package app.habit.adapter

import android.view.View
import app.core.click.DebouncedClickListener
import app.habit.model.HabitItem

/**
 * 习惯列表主界面 列表项点击监听器类
 */
class HabitRowClickListener(
    val adapter: HabitRevealAdapter,
    val item: HabitItem,
    val position: Int
) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        adapter.listener?.onItemAction(v, item, position)
    }
}
