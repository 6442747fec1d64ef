/*
 * All three public entry points go through show. show drops null or empty text, chooses the
 * context, and builds the toast inside a task that runs on the main thread. showResToast resolves
 * the string first, so an unknown id throws in the caller.
 */
package app.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import app.core.AppGlobals

/**
 * Shows a toast from any thread; it is posted to the main thread when called elsewhere. The
 * context defaults to AppGlobals.application. Empty texts are not shown.
 */
object ToastUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    @JvmOverloads
    fun showTextToast(text: CharSequence?, context: Context? = null, duration: Int = Toast.LENGTH_SHORT) {
        show(text, context, duration, false)
    }

    @JvmStatic
    @JvmOverloads
    fun showCenterToast(text: CharSequence?, context: Context? = null, duration: Int = Toast.LENGTH_SHORT) {
        show(text, context, duration, true)
    }

    @JvmStatic
    fun showResToast(resId: Int) {
        val context = AppGlobals.application
        show(context.getString(resId), context, Toast.LENGTH_SHORT, false)
    }

    private fun show(text: CharSequence?, context: Context?, duration: Int, center: Boolean) {
        if (text.isNullOrEmpty()) return
        // The application context keeps the toast from holding an activity that may be finished
        // before a posted task runs.
        val ctx = (context ?: AppGlobals.application).applicationContext
        val task = Runnable {
            // Any duration other than LENGTH_LONG, including a custom millisecond value, becomes
            // LENGTH_SHORT.
            val toast = Toast.makeText(ctx, text, if (duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            if (center) toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
        // On the main thread the toast shows at once; calls from any other thread are posted to
        // mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }
}
