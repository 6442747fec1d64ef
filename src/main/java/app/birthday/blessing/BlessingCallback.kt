/*
 * Stores the blessing fetch result in BlessingCache: the server list on success, or null on any
 * error.
 */
package app.birthday.blessing

import app.birthday.model.BlessList
import app.net.ApiCallback
import app.net.error.ApiException
import app.net.error.ErrorType

class BlessingCallback : ApiCallback<BlessList>() {
    override fun onError(error: ApiException, source: ErrorType) {
        BlessingCache.blessings = null
    }

    override fun onSuccess(data: BlessList) {
        BlessingCache.blessings = data.blessList
    }
}
