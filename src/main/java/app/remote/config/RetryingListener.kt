package app.remote.config

import java.util.concurrent.TimeUnit

class RetryingListener(private val manager: GlobalConfigManager) : GlobalConfigManager.GlobalConfigListener {
    override fun onResult(success: Boolean) {
        // Each failure with retries left waits 250 ms and refetches. Starting at 2, three failures
        // end with onResult(false). A success ends the sequence at once.
        if (!success && manager.retryCount > 0) { manager.retryCount--; scheduleRetry() }
        else { manager.loaded = true; manager.listener?.onResult(success) }
    }
    private fun scheduleRetry() {
        h.a.f_2.m(250L, TimeUnit.MILLISECONDS).l(h.a.v.a.b).i(h.a.o.b.a.a()).d(GlobalConfigRetryTask(manager))
    }
}
