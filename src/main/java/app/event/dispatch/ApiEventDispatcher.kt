/*
 * Passes API outcomes to every registered ApiListener in list order; callers add listeners to the
 * shared list, then call a notify method.
 */
package app.event.dispatch

import app.event.listener.ApiListener
import app.account.model.UserProfile
import app.net.error.ApiException
import app.net.error.ErrorType

object ApiEventDispatcher {

    var listeners = ArrayList<ApiListener>()

    /**
     * The list must not change while a loop runs, or ArrayList iteration throws
     * ConcurrentModificationException.
     */
    fun notifyFailure(error: ApiException, type: ErrorType) {
        if (listeners.isEmpty()) {
            return
        }

        for (listener in listeners) {
            listener.onFailure(error, type)
        }
    }

    fun notifySuccess(userInfo: UserProfile?) {
        if (listeners.isEmpty()) {
            return
        }

        for (listener in listeners) {
            listener.onSuccess(userInfo)
        }
    }

}
