/*
 * Opens a cancelable HabitCountSelectDialog on a debounced tap and sends the chosen count to a
 * HabitCountSelectListener bound to the edit activity.
 */
package app.habit.edit.listener

import android.view.View
import app.core.click.DebouncedClickListener
import app.habit.calendar.HabitCountSelectDialog
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

class HabitCountPickerClickListener(
    private val activity: HabitEditActivity
) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        val countDialog = HabitCountSelectDialog().apply {
            setCancelable(true)
            // The qualified this points to the listener's activity, not to a member of the dialog
            // inside apply.
            countListener = HabitCountSelectListener(this@HabitCountPickerClickListener.activity)
        }
        countDialog.showDialog(activity.supportFragmentManager, "habit_count")
    }
}
