/*
 * Forwards debounced row taps, with the position captured at bind, to the adapter's
 * itemClickListener; null views are ignored.
 */
package app.agenda.adapter

import android.view.View
import app.core.click.DebouncedClickListener as SingleClickListener

class DebouncedClickListener(val adapter: AgendaAdapter, val index: Int) : SingleClickListener() {
    override fun onDebouncedClick(v: View?) {
        if (v != null) {
            adapter.itemClickListener?.onItemClick(v, index)
        }
    }
}
