/*
 * Forwards a debounced tap on an index row, together with its item, to the index adapter's
 * listener when one is set.
 */
package app.birthday.list

import android.view.View
import app.birthday.model.BirthNameSortItem
import app.core.click.DebouncedClickListener

class IndexItemClickListener(
    val adapter: BirthdayIndexAdapter,
    val item: BirthNameSortItem,
) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        adapter.listener?.onItemAction(view, item)
    }
}
