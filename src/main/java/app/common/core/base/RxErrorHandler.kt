package app.common.core.base

import app.core.AppGlobals
import io.reactivex.functions.Consumer

/**
 * Global RxJava error handler: errors that no subscriber takes are dropped instead of crashing
 * the app, and printed in debug mode.
 */
object RxErrorHandler : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        if (AppGlobals.debug) {
            throwable.printStackTrace()
        }
    }
}
