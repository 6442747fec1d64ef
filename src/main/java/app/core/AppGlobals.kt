package app.core

import android.app.Application

/**
 * Process-wide flags. debug gates every printStackTrace in these files.
 */
object AppGlobals {

    /**
     * 是否是 Debug 模式
     */
    var debug = false

    var verbose = false

    lateinit var application: Application

}
