/*
 * Forwards a click on a habit row's check mark to the adapter's listener with the bound item and
 * position; nothing happens when no listener is set.
 */
package app.habit.adapter

import android.view.View
import app.core.click.DebouncedClickListener
import app.habit.model.HabitItem

/**
 * 习惯列表主界面 - 对号标记点击监听器类
 */
class HabitCheckClickListener(
    val adapter: HabitRevealAdapter,
    val item: HabitItem,
    val position: Int
) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        adapter.listener?.onItemAction(v, item, position)
    }
}
