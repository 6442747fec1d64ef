/*
 * Passes a debounced click on one adapter row to the adapter's itemClickListener, together with
 * the row position fixed when this listener was built.
 */
package app.agenda.adapter

import android.view.View
import app.core.click.DebouncedClickListener

class ItemClickListener(
    private val holder: AgendaAdapter,
    private val position: Int
) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        // A null view ends the call, so the adapter's listener is never given a null view.
        view ?: return
        holder.itemClickListener?.onItemClick(view, position)
    }

}
