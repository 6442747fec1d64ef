/*
 * Runs device-specific startup setup when invoked. EarlyInitializer runs first. Next, it reads a
 * ROM version property, from the cache or through getprop, and stores it. When that property
 * exists on builds older than Android N, it stops the FinalizerWatchdogDaemon through reflection.
 * On builds older than Android O, it swaps the main-thread Handler's mCallback for a
 * MainHandlerCallback. Every reflective step catches its own failures, so one failing step never
 * stops the next one.
 */
package app.base

import android.os.Build
import android.os.Handler
import app.base.hook.MainHandlerCallback
import app.core.AppGlobals
import app.startup.EarlyInitializer
import app.storage.PreferenceHelper
import com.dordenia.common.app.KiiBaseApplication
import app.util.CommonUtils
import java.io.BufferedReader
import java.io.InputStreamReader

class CompatInitTask(
    private val application: KiiBaseApplication
) {


    /**
     * 兼容不同手机的一些初始化工作
     */
    operator fun invoke() {
        EarlyInitializer.initialize()

        // 读取缓存的 OPPO ROM 版本，没有缓存时通过 getprop 获取并缓存
        val store = PreferenceHelper
        // A missing property is cached as the string "NULL", so getprop runs at most once per
        // stored preferences. For example, on the first run getprop returns null and "NULL" is
        // stored; on later runs "NULL" is read back, and the daemon step is skipped.
        var open = store.getString("ro.build.version.opporom", null)
        if (open == null) {
            open = getSystemProperties("ro.build.version.opporom")
            PreferenceHelper.putString("ro.build.version.opporom", open ?: "NULL")
            if (open == null) {
                open = "NULL"
            }
        }

        // OPPO 系统在 Android 7.0 以下停止 FinalizerWatchdogDaemon
        if (open != "NULL" &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        ) {
            // First tries to set the thread field of the daemon's superclass to null; only if that
            // throws does it fall back to calling that superclass's stop() method.
            try {
                val clz = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                val fieldInstance = clz.getDeclaredField("INSTANCE")
                fieldInstance.isAccessible = true
                val daemonObj = fieldInstance[null]
                try {
                    val field = clz.superclass?.getDeclaredField("thread")
                    field?.isAccessible = true
                    field?.set(daemonObj, null)
                } catch (t: Throwable) {
                    try {
                        val m = clz.superclass?.getDeclaredMethod("stop")
                        m?.isAccessible = true
                        m?.invoke(daemonObj)
                    } catch(t: Throwable) {
                        if (AppGlobals.debug) {
                            t.printStackTrace()
                        }
                    }
                }
            } catch (t: Throwable) {
                if (AppGlobals.debug) {
                    t.printStackTrace()
                }
            }
        }

        // 替换主线程 Handler 的 mCallback
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Unlike the blocks above, failures here are dropped silently, even in debug mode.
            runCatching {
                val activityThread = Class.forName("android.app.ActivityThread")
                val currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread")
                val activity = currentActivityThread.invoke(null)
                val valueField = activityThread.getDeclaredField("mH")
                valueField.isAccessible = true
                val handler = valueField[activity] as Handler
                val handlerField = Handler::class.java.getDeclaredField("mCallback")
                handlerField.isAccessible = true
                handlerField[handler] = MainHandlerCallback()
            }
        }
    }

    companion object {

        /**
         * Runs getprop for the property and returns the first line of output, or null if that line
         * is empty or missing or if anything throws. The finally block always closes the reader
         * and destroys the process.
         */
        internal fun getSystemProperties(property: String): String? {
            var line: String? = null
            var input: BufferedReader? = null
            var process: Process? = null
            try {
                process = Runtime.getRuntime().exec("getprop $property")
                input = BufferedReader(InputStreamReader(process.inputStream), 1024)
                line = input.readLine()
                if (line.isNullOrEmpty()) {
                    line = null
                }
            } catch (e: Exception) {
                line = null
            } finally {
                CommonUtils.closeQuietly(input)
                process?.runCatching {
                    destroy()
                }?.exceptionOrNull()?.let {
                    if(AppGlobals.debug){
                        it.printStackTrace()
                    }
                }
            }
            return line
        }

    }

}
