/*
 * After each failed global config fetch, schedules another one on a 250 ms timer until retryCount
 * is used up. It then marks the manager loaded and forwards the final result. With retryCount at
 * 2, three failures in a row end in onResult(false) after two retries.
 */
package app.remote.config

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RetryingListener(private val manager: GlobalConfigManager) : GlobalConfigManager.GlobalConfigListener {
    override fun onResult(success: Boolean) {
        if (!success && manager.retryCount > 0) { manager.retryCount--; scheduleRetry() }
        else { manager.loaded = true; manager.listener?.onResult(success) }
    }
    private fun scheduleRetry() {
        Observable.timer(250L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(GlobalConfigRetryTask(manager))
    }
}
