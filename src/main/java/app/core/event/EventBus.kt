package app.core.event

import app.core.AppGlobals
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The app's event bus. post hands an event to every consumer registered for its class (or a
 * supertype of it), on the main thread. Registrations are kept per owner until unregister(owner);
 * KiiBaseActivity and BaseFragment unregister themselves. A consumer that throws does not stop
 * later deliveries; the error is printed in debug builds.
 */
object EventBus {

    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private val registrations = HashMap<Any, CompositeDisposable>()

    @JvmStatic
    fun post(event: Any?) {
        if (event != null) bus.onNext(event)
    }

    @JvmStatic
    fun <T : Any> register(owner: Any, type: Class<T>, consumer: Consumer<in T>) {
        val disposable = bus.ofType(type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                try {
                    consumer.accept(event)
                } catch (e: Throwable) {
                    if (AppGlobals.debug) e.printStackTrace()
                }
            }
        synchronized(registrations) {
            registrations.getOrPut(owner) { CompositeDisposable() }.add(disposable)
        }
    }

    @JvmStatic
    fun unregister(owner: Any) {
        val disposables = synchronized(registrations) { registrations.remove(owner) }
        disposables?.dispose()
    }
}
