package app.common.core.base

import app.util.CommonUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs CommonUtils' background tasks on RxJava's io scheduler and their follow-ups on the main
 * thread. A task's exception goes to the RxJava error handler.
 */
object RxThreadHandler : CommonUtils.ThreadHandler {

    override fun runInBackground(task: Runnable) {
        Schedulers.io().scheduleDirect(task)
    }

    override fun runOnMainThread(task: Runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(task)
    }
}
