/*
 * On a debounced tap, opens a cancelable HabitIconSelectDialog seeded with the current icon name
 * and sends the pick to a HabitIconSelectListener for the edit activity.
 */
package app.habit.edit.listener

import android.view.View
import app.core.click.DebouncedClickListener
import app.habit.calendar.HabitIconSelectDialog
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

class HabitIconPickerClickListener(
    private val activity: HabitEditActivity
) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        // When no icon is set yet, the dialog gets an empty name.
        val iconName = activity.viewModel.habitIcon.value ?: ""
        val iconDialog = HabitIconSelectDialog(iconName).apply {
            setCancelable(true)
            iconListener = HabitIconSelectListener(this@HabitIconPickerClickListener.activity)
        }
        iconDialog.showDialog(activity.supportFragmentManager, "habit_icon")
    }
}
