/*
 * Debounced handler for a row's share action: it hands the captured item's text to the adapter's
 * current onShare callback.
 */
package app.birthday.list

import android.view.View
import app.birthday.model.BlessList
import app.core.click.DebouncedClickListener

class WishShareClickListener(
    private val wishAdapter: WishAdapter,
    private val wish: BlessList.BlessItem
) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View) {
        wishAdapter.listener?.onShare(wish.blessContent!!)
    }
}
