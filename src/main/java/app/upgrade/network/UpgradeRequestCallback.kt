/*
 * Adapts ApiCallback to UpgradeListener, passing on the data or only the error message. errorType
 * is dropped, and with a null listener the results are ignored.
 */
package app.upgrade.network

import app.net.ApiCallback
import app.net.error.ApiError
import app.net.error.ErrorType
import app.upgrade.model.UpgradeInfo

class UpgradeRequestCallback(val listener: UpgradeApi.UpgradeListener?) : ApiCallback<UpgradeInfo>() {
    override fun onSuccess(data: UpgradeInfo) {
        listener?.onSuccess(data)
    }

    override fun onError(error: ApiError, errorType: ErrorType) {
        listener?.onError(error.message)
    }
}
