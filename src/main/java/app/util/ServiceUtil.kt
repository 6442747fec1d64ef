package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.FileProvider
import app.core.AppGlobals
import java.io.File

/**
 * Starts activities and the app's services. A null context does nothing. A context that is not
 * an activity starts the activity in a new task.
 */
object ServiceUtil {

    @JvmStatic
    fun startActivity(context: Context?, intent: Intent) {
        if (context == null) return
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    @JvmOverloads
    fun startActivity(context: Context?, cls: Class<*>, extras: Bundle? = null) {
        if (context == null) return
        val intent = Intent(context, cls)
        if (extras != null) intent.putExtras(extras)
        startActivity(context, intent)
    }

    /**
     * Like startActivity, for intents that may have no receiver (other apps): a null intent does
     * nothing, and a failure to start is printed in debug builds instead of thrown.
     */
    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?) {
        if (intent == null) return
        try {
            startActivity(context, intent)
        } catch (e: Exception) {
            if (AppGlobals.debug) e.printStackTrace()
        }
    }

    /**
     * The app's services post their notification with startForeground when started, so from
     * Android 8 on they are started as foreground services, which is allowed from the background.
     */
    @JvmStatic
    fun startService(context: Context?, intent: Intent) {
        if (context == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    /**
     * Opens the system installer for the apk. From Android 7 on the file is shared through the
     * FileProvider with authority "<package>.fileprovider", which the manifest declares.
     */
    @JvmStatic
    fun installApk(activity: Activity?, file: File?) {
        if (activity == null || file == null || !file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivitySafely(activity, intent)
    }
}
