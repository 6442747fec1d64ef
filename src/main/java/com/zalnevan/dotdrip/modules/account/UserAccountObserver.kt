/*
 * Base class that ties an account listener's registration to a lifecycle. Once it is added as a
 * lifecycle observer, it joins UserAccountManager.listeners on ON_CREATE and leaves on ON_DESTROY.
 * Every callback has an empty default, so subclasses override only the events they need.
 */
package com.zalnevan.dotdrip.modules.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.account.model.UserProfile
import app.account.AccountListener
import app.account.UserAccountManager

abstract class UserAccountObserver: LifecycleObserver, AccountListener {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun subscribeAccountListener() {
        // The contains check stops a repeated ON_CREATE from adding the same instance twice.
        if (!UserAccountManager.listeners.contains(this)) {
            UserAccountManager.listeners.add(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun unsubscribeAccountListener() {
        UserAccountManager.listeners.remove(this)
    }

    override fun onLogin(profile: UserProfile?) {

    }

    override fun onLogout(reason: String?) {

    }

    override fun onTokenInvalid(token: String?) {

    }

    override fun onRequestError(code: Int, message: String?) {

    }

    override fun onSyncError(code: Int, message: String?) {

    }

    override fun onServerError(code: Int, message: String?) {

    }

    override fun onUserIdChanged(userId: String?) {

    }

    override fun onProfileUpdated(profile: UserProfile) {

    }

}
