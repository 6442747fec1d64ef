/*
 * Sends the locally stored data versions to the version API in two requests, one for tools and ad
 * data and one for calendar tab data, and leaves the responses to the tools and tab observers. It
 * is a Runnable singleton that the home activity schedules, and each run builds fresh observers
 * and a fresh API service.
 */
package com.zalnevan.calendar.home

import com.calendar.app.home.version.TabVersionObserver
import com.calendar.app.home.version.ToolsVersionObserver
import com.calendar.app.home.version.VersionApi
import app.net.ServiceFactory
import com.common.core.storage.SettingsStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap

object VersionSyncTask : Runnable {

    override fun run() {
        val toolsVersionObserver = ToolsVersionObserver()
        val tabVersionObserver = TabVersionObserver()
        val api = ServiceFactory.create(VersionApi::class.java)
        // Missing stored versions are sent as empty strings, and LinkedHashMap keeps the fields in
        // insertion order.
        val toolsRequestData = LinkedHashMap<String, String>().apply {
            put("ver_tools", SettingsStore.get().storage.getString("sp_operator_tools_data_key", null) ?: "")
            put("ver_adver", SettingsStore.get().storage.getString("sp_operator_adver_data_key", null) ?: "")
        }
        api.fetchToolsVersion(toolsRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(toolsVersionObserver)

        val tabRequestData = LinkedHashMap<String, String>().apply {
            put("ver_holiday", SettingsStore.getString("sp_tab_version_prefix_holiday", null) ?: "")
            // Solar term and lunar info default to 1.0 instead of an empty string when nothing is
            // stored.
            put("ver_solar_term", SettingsStore.get().storage.getString("sp_key_solar_term_regulate_version", null) ?: "1.0")
            put("ver_fes_common", SettingsStore.getString("sp_tab_version_prefix_festival_fixation", null) ?: "")
            put("ver_fes_extra", SettingsStore.getString("sp_tab_version_prefix_festival_extra", null) ?: "")
            put("ver_lunar_info", SettingsStore.get().storage.getString("sp_key_lunar_info", null) ?: "1.0")
            put("ver_daily_yi_ji", SettingsStore.getString("sp_tab_version_prefix_daily_suit_avoid", null) ?: "")
            put("ver_hourly_yi_ji", SettingsStore.getString("sp_tab_version_prefix_hour_suit_avoid", null) ?: "")
        }
        api.fetchTabVersion(tabRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(tabVersionObserver)
    }
}
