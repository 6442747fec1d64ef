package app.event.dispatch

import app.event.listener.ErrorResultListener
import base.account.model.UserInfo
import base.net.auth.platform.LoginSource

object LoginEventDispatcher {

    var listeners = ArrayList<ErrorResultListener>()

    fun notifyError(code: Int, message: String?) {
        if (listeners.isEmpty()) {
            return
        }

        // Listeners are called in insertion order. Changing the list during this loop throws
        // ConcurrentModificationException.
        for (listener in listeners) {
            listener.onError(code, message)
        }
    }

    fun notifyResult(
        userInfo: UserInfo?,
        source: LoginSource?
    ) {
        if (listeners.isEmpty()) {
            return
        }

        for (listener in listeners) {
            listener.onResult(userInfo, source)
        }
    }

}
