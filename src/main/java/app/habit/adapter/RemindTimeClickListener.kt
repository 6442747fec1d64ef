/*
 * Handles a tap on a reminder time's delete icon. It reads the item at the captured position,
 * reports it to the adapter's listener and then redraws the whole list; a null item skips both
 * steps.
 */
package app.habit.adapter

import android.view.View
import app.core.click.DebouncedClickListener

/**
 * 提醒时间删除图标点击listener
 */
class RemindTimeClickListener(val adapter: IconAdapter, val position: Int) :
        DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        val time = adapter.getItem(position) as String?
        time?.let {
            adapter.listener?.onItemClick(time, position)
            adapter.notifyDataSetChanged()
        }
    }

}
