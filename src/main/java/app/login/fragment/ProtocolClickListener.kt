/*
 * Debounced click handler that calls onAction on each listener in VoidListenerRegistry, and does
 * nothing when that list is null or empty.
 */
package app.login.fragment

import android.view.View
import app.core.click.DebouncedClickListener
import app.event.dispatch.VoidListenerRegistry

internal class ProtocolClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(view: View?) {
        val listeners = VoidListenerRegistry.listeners
        if (!listeners.isNullOrEmpty()) {
            for (listener in listeners) {
                listener.onAction()
            }
        }
    }
}
