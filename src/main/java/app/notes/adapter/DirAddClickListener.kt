/*
 * Passes a debounced click on a directory manager add row to the adapter's itemClickListener, with
 * the bound position. A null view is dropped.
 */
package app.notes.adapter

import android.view.View
import app.core.click.DebouncedClickListener

class DirAddClickListener(
    val adapter: DirManagerAdapter,
    val position: Int
) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        if (view == null) return
        adapter.itemClickListener?.onItemClick(view, position)
    }

}
