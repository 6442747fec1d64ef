/*
 * Both methods read the running app's package info with no flags; versionName may be null.
 */
package app.util

import android.content.Context
import android.os.Build

/**
 * The installed app's version, from the package manager.
 */
object AppInfoUtils {

    @JvmStatic
    fun versionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    @JvmStatic
    fun versionCode(context: Context): Long {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // From API 28, longVersionCode also carries the major version in its high 32 bits; older
        // devices get the int versionCode widened to Long.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }
}
