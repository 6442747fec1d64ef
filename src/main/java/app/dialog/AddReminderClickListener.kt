/*
 * Opens a CustomReminderDialog as a child of the given BirthReminderDialog on a debounced click
 * and routes its result to a CustomReminderResultHandler. Any exception is caught and printed only
 * when AppGlobals.debug is set.
 */
package app.dialog

import android.view.View
import app.core.AppGlobals
import app.core.click.DebouncedClickListener

class AddReminderClickListener(private val dialog: BirthReminderDialog) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        val activity = dialog.requireActivity() ?: return
        try {
            val customDialog = CustomReminderDialog()
            customDialog.cancelable = true
            customDialog.listener = CustomReminderResultHandler(dialog)
            customDialog.showDialog(dialog.childFragmentManager, "birth_custom_reminder")
        } catch (t: Throwable) {
            if (AppGlobals.debug) t.printStackTrace()
        }
    }
}
