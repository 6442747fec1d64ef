package com.dordenia.common.app

import android.os.Bundle

import app.core.AppGlobals
import app.common.core.preference.PreferenceHelper
import app.util.AppInfoUtils

abstract class KiiSplashActivity<T : androidx.viewbinding.ViewBinding> : KiiBaseActivity<T>() {

    /**
     * @return `$versionName-$versionCode`
     */
    fun getAppVersion(): String {
        val context = AppGlobals.application.applicationContext
        return "${AppInfoUtils.versionName(context)}-${AppInfoUtils.versionCode(context)}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 是否不是初次启动(升级)
        val savedVersion = PreferenceHelper.getInstance().preferences.getString(
            "sp_flag_app_version_key",
            null)
        // True only when a non-empty version was stored by an earlier launch.
        val notFirstStartup = savedVersion?.isNotEmpty() == true

        // 是否是升级启动
        var upgradeStartup: Boolean? = null
        // 上次启动的版本号
        val lastAppVersion = PreferenceHelper.getInstance().preferences.getString("sp_flag_app_version_key", null)
        // On first launch nothing is stored, so upgradeStartup stays null rather than false. Any
        // stored string that differs from the current version, even an empty one, counts as an
        // upgrade.
        if (lastAppVersion != null) {
            // 判断当前版本号是否和上次记录的版本号一致，不一致则是升级启动
            upgradeStartup = lastAppVersion != getAppVersion()
        }

        // 记录当前版本号
        val appVersion = getAppVersion()
        // The version is written after it is read, so the comparison above always sees the
        // previous launch's value.
        PreferenceHelper.getInstance().preferences.putString("sp_flag_app_version_key", appVersion)
    }

}
