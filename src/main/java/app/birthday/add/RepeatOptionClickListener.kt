/*
 * On a debounced click, shows an options selection dialog whose choice goes to NameSelectListener.
 */
package app.birthday.add

import android.content.Context
import android.view.View
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.dialog.OptionsSelectDialog
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity

class RepeatOptionClickListener(private val activity: BirthdayAddActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        // Nothing is shown once the activity is finishing.
        if (activity.isFinishing) {
            return
        }
        val context: Context? = activity
        if (context != null) {
            try {
                val dialog = OptionsSelectDialog()
                dialog.setCancelable(true)
                dialog.listener = NameSelectListener(activity)
                dialog.showDialog(activity.getSupportFragmentManager(), "re_option_dialog")
            } catch (ignored: Throwable) {
                if (AppGlobals.debug) {
                    ignored.printStackTrace()
                }
            }
        }
    }
}
