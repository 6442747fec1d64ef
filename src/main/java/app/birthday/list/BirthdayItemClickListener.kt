/*
 * Handles a debounced tap on a birthday row by passing the view, item and bound position to the
 * list adapter's listener, if one is set.
 */
package app.birthday.list

import android.view.View
import app.birthday.model.BirthdaySortItem
import app.core.click.DebouncedClickListener

class BirthdayItemClickListener(
    val adapter: BirthdayListAdapter,
    val item: BirthdaySortItem,
    val position: Int
) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        adapter.listener?.onItemAction(view, item, position)
    }
}
