/*
 * Broadcasts login errors and results to every registered ErrorResultListener in list order,
 * through a shared mutable list that callers fill.
 */
package app.event.dispatch

import app.event.listener.ErrorResultListener
import app.account.model.UserProfile
import app.net.account.model.AccountInfo

object LoginEventDispatcher {

    var listeners = ArrayList<ErrorResultListener>()

    fun notifyError(code: Int, message: String?) {
        if (listeners.isEmpty()) {
            return
        }

        for (listener in listeners) {
            listener.onError(code, message)
        }
    }

    /**
     * The profile and the account source go to each listener unchanged, nulls included.
     */
    fun notifyResult(
        userInfo: UserProfile?,
        source: AccountInfo?
    ) {
        if (listeners.isEmpty()) {
            return
        }

        for (listener in listeners) {
            listener.onResult(userInfo, source)
        }
    }

}
