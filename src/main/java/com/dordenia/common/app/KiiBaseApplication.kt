/*
 * Base application that prepares global state before splitting start-up into main-process and
 * other-process paths. On API 28 and above, attachBaseContext gives each non-main process its own
 * WebView data-directory suffix. onCreate fills AppGlobals, Paper storage, common network params,
 * the API base URL and the RxJava error and thread handlers, and starts compatibility setup
 * asynchronously. It then works out whether it is running in the main process and calls the
 * matching abstract hook. Memory callbacks shrink Glide's cache, relying on
 * AppGlobals.application, which is set at the start of onCreate.
 */
package com.dordenia.common.app

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView

import app.core.AppGlobals
import app.base.CompatInitTask
import app.common.core.base.RxErrorHandler
import app.common.core.base.RxThreadHandler
import app.common.core.config.ApiConfig
import app.common.core.config.params.CommonParams

import app.util.CommonUtils

import com.bumptech.glide.Glide
import io.paperdb.Paper
import io.reactivex.plugins.RxJavaPlugins

import java.io.BufferedReader
import java.io.FileReader

abstract class KiiBaseApplication : Application() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        if (base != null) {
            try {
                // From API 28, WebView refuses to share one data directory across processes, so
                // each non-main process needs its own suffix.
                if (Build.VERSION.SDK_INT >= 28) {
                    var processName: String? = null
                    try {
                        val manager = base.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                        if (manager != null) {
                            // The current process name comes from the running-process entry whose
                            // pid matches; it stays null if no entry matches or the lookup throws.
                            for (info in manager.runningAppProcesses) {
                                if (info.pid == Process.myPid()) {
                                    processName = info.processName
                                    break
                                }
                            }
                        }
                    } catch (throwable: Throwable) {
                        if (AppGlobals.debug) {
                            throwable.printStackTrace()
                        }
                    }
                    // The main process, whose name equals the package name, keeps the default
                    // directory. A null name counts as non-main and gets the suffix "fix", while a
                    // name such as "pkg:push" is used as the suffix itself.
                    if (processName != base.packageName) {
                        WebView.setDataDirectorySuffix(processName ?: "fix")
                    }
                }
            } catch (throwable: Throwable) {
                if (AppGlobals.debug) {
                    throwable.printStackTrace()
                }
            }
        }
    }

    /**
     * Order matters: isDebugMode is called first, and the global flags are set before anything
     * that logs or reads them.
     */
    override fun onCreate() {
        super.onCreate()
        // 保存application
        AppGlobals.application = this
        // 应用初始化
        val arg1 = Bundle().apply {
            putString("args_logger_tag", "APP-CALENDAR")
            putBoolean("args_debug_mode", isDebugMode())
            putBoolean("args_font_auto_mode", false)
        }
        // debug follows isDebugMode. verbose is always false here, so KiiBaseActivity always pins
        // the font scale at 1.
        AppGlobals.debug = arg1.getBoolean("args_debug_mode", false)
        AppGlobals.verbose = arg1.getBoolean("args_font_auto_mode", false)
        arg1.getString("args_logger_tag", "applog")

        Paper.init(this)

        // 公共网络参数
        val commonParams = getCommonParams()
        // A null or empty map is skipped. Entries with an empty key or value are dropped, and
        // other entries overwrite any existing value under the same key.
        if (!commonParams.isNullOrEmpty()) {
            for ((key, value) in commonParams) {
                if (key.isNotEmpty() && value.isNotEmpty()) {
                    CommonParams.params[key] = value
                }
            }
        }
        // 初始化ApiConfig
        ApiConfig.baseUrl = getBaseUrl()

        // 默认的全局RxJava错误处理
        RxJavaPlugins.setErrorHandler(RxErrorHandler)
        // Errors that RxJava cannot deliver go to RxErrorHandler instead of the default handling.
        CommonUtils.threadHandler = RxThreadHandler

        // 兼容性相关初始化
        CommonUtils.executeAsync(CompatInitTask(this)::invoke)

        // 判断是否处于主进程
        val mainProcess: Boolean? = try {
            val pid = Process.myPid()
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The first source is the running-process entry matching both this pid and the package
            // name. If there is none, the first line of /proc/<pid>/cmdline is used, trimmed.
            val processName = manager.runningAppProcesses?.find {
                it.pid == pid && packageName == it.processName
            }?.processName ?: let {
                var process: String? = null
                var reader: BufferedReader? = null
                try {
                    val cmdline = "/proc/" + Process.myPid() + "/cmdline"
                    reader = BufferedReader(FileReader(cmdline))
                    // A null line throws here and is caught, and an empty line gives null. Either
                    // way the process name is treated as unknown.
                    val line: String = reader.readLine()
                    process = if (line.isEmpty()) null else line.trim()
                } catch (ignored: Throwable) {
                    // 读取失败时视为未知进程
                } finally {
                    CommonUtils.closeQuietly(reader)
                }
                process
            }
            // The result is true only for a non-empty name equal to the package name. An exception
            // gives null, and null, like false, falls to onOtherProcessCreate.
            !TextUtils.isEmpty(processName) && processName == applicationContext.packageName
        } catch (throwable: Throwable) {
            if (AppGlobals.debug) {
                throwable.printStackTrace()
            }
            null
        }
        if (mainProcess == true) {
            onMainProcessCreate()
        } else {
            onOtherProcessCreate()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        val context = AppGlobals.application.applicationContext
        try {
            // Clears Glide's whole in-memory cache; errors are only printed in debug builds.
            Glide.get(context).clearMemory()
        } catch (throwable: Throwable) {
            if (AppGlobals.debug) {
                throwable.printStackTrace()
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        val context = AppGlobals.application.applicationContext
        try {
            // When the UI has just been hidden, the whole memory cache is cleared; every other
            // level is passed to Glide's own trimMemory.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                Glide.get(context).clearMemory()
            } else {
                Glide.get(context).trimMemory(level)
            }
        } catch (throwable: Throwable) {
            if (AppGlobals.debug) {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * 是否DEBUG模式
     */
    abstract fun isDebugMode(): Boolean

    /**
     * 主进程
     */
    abstract fun onMainProcessCreate()

    /**
     * 其他进程
     */
    abstract fun onOtherProcessCreate()

    /**
     * 公共参数
     */
    abstract fun getCommonParams(): Map<String, String>?

    /**
     * 网络接口BaseUrl
     */
    abstract fun getBaseUrl(): String

}
