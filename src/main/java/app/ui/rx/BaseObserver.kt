/*
 * RxJava Observer base in which onSubscribe and onNext do nothing and both terminal events call
 * onTerminate.
 */
package app.ui.rx

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class BaseObserver<T> : Observer<T> {

    override fun onError(e: Throwable) {
        onTerminate()
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: T & Any) {

    }

    override fun onComplete() {
        onTerminate()
    }

    /**
     * Subclasses override this, because the base body throws NullPointerException on any
     * completion or error.
     */
    open fun onTerminate() {
        throw NullPointerException()
    }
}
