package app.sync.task

import app.ui.rx.BaseObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 同步任务
 */
abstract class SyncTask {
    /**
     * This single observable is reused; every subscription runs onStop, then executeInternal again.
     */
    val observable: Observable<Unit> = Observable.create<Any>(SyncErrorHandler(this)).cast(Unit::class.java)
    var running = false
    abstract fun executeInternal() // execute on worker thread
    abstract fun onStop()
    abstract fun onComplete() // execute on main thread

    fun execute() {
        // A second execute is dropped until onTerminate resets running on the main thread.
        if (running) {
            return
        }
        running = true
        observable.subscribeOn(Schedulers.io()) // worker thread
            .observeOn(AndroidSchedulers.mainThread()) // main thread
            .subscribe(observer)
    }

    val observer: BaseObserver<Unit> = object : BaseObserver<Unit>() {
        override fun onTerminate() {
            running = false
            this@SyncTask.onComplete() // 在主线程
        }
    }
}
