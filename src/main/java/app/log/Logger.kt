package app.log

import android.util.Log
import app.core.AppGlobals

/**
 * Every method does nothing unless AppGlobals.isDebug is set. Null or empty messages are dropped,
 * except in logThrowable.
 */
object Logger
{
    fun logDebug(tag: String, log: String?) {
        if (AppGlobals.isDebug.not()) return
        if (log.isNullOrEmpty().not()) {
            // The suffix keeps caller tags matchable by the shared corelib filter.
            Log.d(tag + "-corelib", log)
        }
    }

    fun logErrorWithTag(tag: String, log: String?) {
        if (AppGlobals.isDebug.not()) return
        if (log.isNullOrEmpty().not()) {
            Log.e(tag + "-corelib", log)
        }
    }

    fun logError(log: String?) {
        if (AppGlobals.isDebug.not()) return
        if (log.isNullOrEmpty().not()) {
            Log.e("corelib", log)
        }
    }

    fun logThrowable(log: String?, throwable: Throwable?) {
        if (AppGlobals.isDebug.not()) return
        Log.e("corelib", log, throwable)
    }

    fun logInfo(log: String) {
        if (AppGlobals.isDebug.not()) return
        if (log.isNotEmpty()) {
            Log.i("corelib", log)
        }
    }
}
