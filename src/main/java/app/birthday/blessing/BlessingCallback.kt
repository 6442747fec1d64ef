package app.birthday.blessing

import app.birthday.model.BlessList
import app.network.ResponseCallback
import app.network.error.DataSource
import app.network.error.NetworkError

class BlessingCallback : ResponseCallback<BlessList>() {
    override fun onError(error: NetworkError, source: DataSource) {
        // Any failure sets blessings to null and replaces the list held before.
        BlessingCache.blessings = null
    }

    override fun onSuccess(data: BlessList) {
        BlessingCache.blessings = data.blessList
    }
}
