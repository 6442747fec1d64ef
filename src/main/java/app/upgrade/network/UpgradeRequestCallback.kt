package app.upgrade.network

import app.http.RequestCallback
import app.http.error.ApiError
import app.http.error.ErrorType
import app.upgrade.model.UpgradeInfo

class UpgradeRequestCallback(val listener: UpgradeApi.UpgradeListener?) : RequestCallback<UpgradeInfo>() {
    override fun onSuccess(data: UpgradeInfo) {
        listener?.onSuccess(data)
    }

    override fun onError(error: ApiError, errorType: ErrorType) {
        listener?.onError(error.errorMessage)
    }
}
