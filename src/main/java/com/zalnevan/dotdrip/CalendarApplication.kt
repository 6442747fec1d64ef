package com.zalnevan.dotdrip

import androidx.lifecycle.ProcessLifecycleOwner
import app.lifecycle.LifecycleHelper
import com.dordenia.common.app.KiiBaseApplication
import zalnevan.calendar.R

/**
 * The app's Application, named in the manifest. The base class does the process set-up; the
 * server's address is the setting R.string.server_base_url.
 */
class CalendarApplication : KiiBaseApplication() {

    override fun isDebugMode(): Boolean = false

    override fun onMainProcessCreate() {
        // the account callbacks join the login and sync events while the process lives
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleHelper.processObserver)
        // the process is being created now; where the process owner is not yet started, join them here (a repeat is skipped)
        LifecycleHelper.processObserver.onCreate()
    }

    override fun onOtherProcessCreate() {
    }

    override fun getCommonParams(): Map<String, String>? = null

    override fun getBaseUrl(): String = getString(R.string.server_base_url)
}
