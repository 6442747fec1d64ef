/*
 * Keeps the listener lists of four event dispatchers in step with a lifecycle. On create it adds
 * each non-null callback held by UserAccountManager to its matching list, and on destroy it
 * removes the same callbacks. Pause and resume flip the resumed flag, and every handler writes a
 * debug line naming its event. Removal reads the callbacks from UserAccountManager again at
 * destroy, so a callback replaced after create is not the one removed.
 */
package com.zalnevan.dotdrip.modules.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.log.Logger
import app.account.UserAccountManager
import app.event.dispatch.ApiEventDispatcher
import app.event.dispatch.LoginEventDispatcher
import app.event.dispatch.SimpleEventDispatcher
import app.event.dispatch.VoidListenerRegistry

class ProcessLifecycleObserver: LifecycleObserver {

    /**
     * Tag passed to every Logger.logDebug call in this observer.
     */
    val logTag = "DotDripGlObserver"

    /**
     * Starts false, becomes true on ON_RESUME and goes back to false on the next ON_PAUSE.
     */
    var resumed = false

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Logger.logDebug(logTag, "Lifecycle.Event.ON_CREATE")
        // The contains check keeps one entry per callback, so a second ON_CREATE does not add the
        // same callback again; the three blocks below follow the same pattern for their own
        // dispatcher.
        UserAccountManager.loginCallback?.let {
            if (!LoginEventDispatcher.listeners.contains(it)) {
                LoginEventDispatcher.listeners.add(it)
            }
        }
        UserAccountManager.syncCallback?.let {
            if (!SimpleEventDispatcher.listeners.contains(it)) {
                SimpleEventDispatcher.listeners.add(it)
            }
        }
        UserAccountManager.profileCallback?.let {
            if (!ApiEventDispatcher.listeners.contains(it)) {
                ApiEventDispatcher.listeners.add(it)
            }
        }
        UserAccountManager.agreementCallback?.let {
            if (!VoidListenerRegistry.listeners.contains(it)) {
                VoidListenerRegistry.listeners.add(it)
            }
        }
    }

    /**
     * Undoes onCreate. A null callback is skipped, and a list is only touched when it is
     * non-empty; removing a callback that is not in the list leaves the list unchanged.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Logger.logDebug(logTag, "Lifecycle.Event.ON_DESTROY")
        UserAccountManager.loginCallback?.let {
            if (!LoginEventDispatcher.listeners.isNullOrEmpty()) {
                LoginEventDispatcher.listeners.remove(it)
            }
        }
        UserAccountManager.syncCallback?.let {
            if (!SimpleEventDispatcher.listeners.isNullOrEmpty()) {
                SimpleEventDispatcher.listeners.remove(it)
            }
        }
        UserAccountManager.profileCallback?.let {
            if (!ApiEventDispatcher.listeners.isNullOrEmpty()) {
                ApiEventDispatcher.listeners.remove(it)
            }
        }
        UserAccountManager.agreementCallback?.let {
            if (!VoidListenerRegistry.listeners.isNullOrEmpty()) {
                VoidListenerRegistry.listeners.remove(it)
            }
        }
    }

    /**
     * Only pause and resume change state; start and stop just log.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        resumed = false
        Logger.logDebug(logTag, "Lifecycle.Event.ON_PAUSE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumed = true
        Logger.logDebug(logTag,"Lifecycle.Event.ON_RESUME")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Logger.logDebug(logTag,"Lifecycle.Event.ON_START")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Logger.logDebug(logTag,"Lifecycle.Event.ON_STOP")
    }

}
