/*
 * Fetches the global switch configuration and, with RetryingListener and GlobalConfigRetryTask,
 * forms a bounded retry loop. Each fetch runs on the IO scheduler and reports on the main thread.
 * On success the config is set on GlobalSettingStore and saved to DataStore before the listener
 * hears true; any error is logged and reported as false.
 */
package app.remote.config

import app.log.Logger
import app.net.ApiCallback
import app.net.ServiceFactory
import app.net.error.ApiException
import app.net.error.ErrorType
import app.setting.GlobalSettingStore
import app.setting.model.GlobalConfig
import app.storage.DataStore
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.POST

class GlobalConfigManager {
    val listener: GlobalConfigListener? = null
    /**
     * Retries left for RetryingListener; starting at 2 allows up to three requests in total.
     */
    var retryCount = 2
    /**
     * Set by RetryingListener once retrying stops, whether the last attempt succeeded or not.
     */
    var loaded = false
    var retryListener = RetryingListener(this)

    fun fetchGlobalConfig(l: GlobalConfigListener?) {
        ServiceFactory.create(GlobalConfigService::class.java).fetchSwitches()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(GlobalConfigFetchCallback(l))
    }
    class GlobalConfigFetchCallback(private val listener: GlobalConfigListener?) : ApiCallback<GlobalConfig>() {
        override fun onError(error: ApiException, type: ErrorType) { Logger.logError("request global config error: [$error]"); listener?.onResult(false) }
        override fun onSuccess(result: GlobalConfig) { GlobalSettingStore.globalConfig = result; DataStore.put("cache_global_config_storage_key", result); listener?.onResult(true) }
    }
    interface GlobalConfigService {
        @POST("https://config.calendar-app.example/api/switches/all") fun fetchSwitches(): Observable<GlobalConfig>
    }
    interface GlobalConfigListener { fun onResult(success: Boolean) }
}
