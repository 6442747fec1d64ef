/*
 * Timer observer that starts a fresh global config fetch, reporting to the manager's
 * retryListener.
 */
package app.remote.config

import app.ui.rx.BaseObserver

class GlobalConfigRetryTask(private val manager: GlobalConfigManager) : BaseObserver<Long>() {
    override fun onTerminate() { manager.fetchGlobalConfig(manager.retryListener) }
}
