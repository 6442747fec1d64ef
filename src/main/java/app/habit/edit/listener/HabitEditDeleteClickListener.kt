/*
 * Opens a NormalDeleteDialog tagged "edit_habit_delete" on a debounced tap. The dialog is wired to
 * a HabitDeleteListener for the edit activity, and the tap itself changes no data.
 */
package app.habit.edit.listener

import android.view.View
import app.core.click.DebouncedClickListener
import agenda.remind.picker.NormalDeleteDialog
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

class HabitEditDeleteClickListener(
    private val activity: HabitEditActivity
) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        val deleteDialog = NormalDeleteDialog().apply {
            // Deletion happens only in HabitDeleteListener after the user confirms.
            listener = HabitDeleteListener(this@HabitEditDeleteClickListener.activity)
        }
        deleteDialog.showDialog(activity.supportFragmentManager, "edit_habit_delete")
    }
}
