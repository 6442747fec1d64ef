package app.event.listener

import base.net.error.ApiException
import base.net.error.ErrorType

/**
 * 失败回调
 */
interface FailureListener {

    fun onFailure(error: ApiException, type: ErrorType)

    /**
     * Carries no data. SimpleEventDispatcher.notifyClosed calls it on every listener.
     */
    fun onClosed()

}
