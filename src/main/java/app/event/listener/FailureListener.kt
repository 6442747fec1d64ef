/*
 * Receives a failure with its error and type, or a close signal with no data.
 */
package app.event.listener

import app.net.error.ApiException
import app.net.error.ErrorType

/**
 * 失败回调
 */
interface FailureListener {

    fun onFailure(error: ApiException, type: ErrorType)

    fun onClosed()

}
