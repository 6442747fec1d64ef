/*
 * Sends failure and close events to every registered FailureListener in list order; with an empty
 * list each call returns at once.
 */
package app.event.dispatch

import app.event.listener.FailureListener
import app.net.error.ApiException
import app.net.error.ErrorType

object SimpleEventDispatcher {

    var listeners = ArrayList<FailureListener>()

    fun notifyFailure(error: ApiException, type: ErrorType) {
        if (listeners.isEmpty()) {
            return
        }

        for (listener in listeners) {
            listener.onFailure(error, type)
        }
    }

    /**
     * Listeners get this signal in the same order as failures.
     */
    fun notifyClosed() {
        if (listeners.isEmpty()) {
            return
        }

        for (listener in listeners) {
            listener.onClosed()
        }
    }

}
