/*
 * Opens a NormalDeleteDialog from the birthday detail screen on a debounced tap, with a
 * BirthDetailActionListener bound to that activity as the dialog's listener.
 */
package app.birthday.add

import android.view.View
import agenda.remind.picker.NormalDeleteDialog
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.birthday.activity.BirthDetailActivity

class BirthDetailDeleteClickListener(private val activity: BirthDetailActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        val dialog = NormalDeleteDialog()
        // The listener is set before showDialog so it is already in place when the dialog appears;
        // the tag names this dialog inside the activity's fragment manager.
        dialog.listener = BirthDetailActionListener(activity)
        // 弹出对话框
        dialog.showDialog(activity.supportFragmentManager, "detail_birthday_delete")
    }
}
