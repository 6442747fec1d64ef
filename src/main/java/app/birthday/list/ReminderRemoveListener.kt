/*
 * On a debounced tap, removes the reminder at the position captured when the row was bound, and
 * redraws the whole list only if removeItem returns an item.
 */
package app.birthday.list

import android.view.View
import app.core.click.DebouncedClickListener

class ReminderRemoveListener(val reminderAdapter: ReminderAdapter, val position: Int) :
    DebouncedClickListener() {
    override fun onDebouncedClick(view: View?) {
        val item = reminderAdapter.removeItem(position)
        if (item != null) {
            reminderAdapter.notifyDataSetChanged()
        }
    }
}
