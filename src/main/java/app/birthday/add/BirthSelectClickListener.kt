/*
 * On a debounced click, opens a cancelable birth-date type dialog whose choice is handled by
 * CalendarTypeSelectListener.
 */
package app.birthday.add

import android.view.View
import app.core.click.DebouncedClickListener
import app.dialog.BirthSelectDialog
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity

class BirthSelectClickListener(private val activity: BirthdayAddActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        // No dialog is shown once the activity is finishing, so nothing is attached to a page that
        // is closing.
        if (activity.isFinishing) {
            return
        }
        val birthSelectDialog = BirthSelectDialog()
        birthSelectDialog.setCancelable(true)
        birthSelectDialog.listener = CalendarTypeSelectListener(activity)
        birthSelectDialog.showDialog(activity.getSupportFragmentManager(), "birth_select")
    }
}
