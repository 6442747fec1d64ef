/*
 * Thin wrappers over android.util.Log. The tag-taking methods append "-corelib" to the caller's
 * tag, so "Net" logs as "Net-corelib", and the others use "corelib" alone.
 */
package app.log

import android.util.Log
import app.core.AppGlobals

/**
 * Every method does nothing unless AppGlobals.debug is set. Null or empty messages are dropped,
 * except in logThrowable.
 */
object Logger
{
    @JvmStatic
    fun logDebug(tag: String, log: String?) {
        if (AppGlobals.debug.not()) return
        if (log.isNullOrEmpty().not()) {
            Log.d(tag + "-corelib", log)
        }
    }

    @JvmStatic
    fun logErrorWithTag(tag: String, log: String?) {
        if (AppGlobals.debug.not()) return
        if (log.isNullOrEmpty().not()) {
            Log.e(tag + "-corelib", log)
        }
    }

    @JvmStatic
    fun logError(log: String?) {
        if (AppGlobals.debug.not()) return
        if (log.isNullOrEmpty().not()) {
            Log.e("corelib", log)
        }
    }

    @JvmStatic
    fun logThrowable(log: String?, throwable: Throwable?) {
        if (AppGlobals.debug.not()) return
        // A null message or throwable is passed straight through to Log.e.
        Log.e("corelib", log, throwable)
    }

    @JvmStatic
    fun logInfo(log: String) {
        if (AppGlobals.debug.not()) return
        if (log.isNotEmpty()) {
            Log.i("corelib", log)
        }
    }
}
