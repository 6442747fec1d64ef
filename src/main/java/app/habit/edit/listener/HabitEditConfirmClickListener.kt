/*
 * Validates, saves and closes the edit screen on a debounced tap of the confirm control.
 */
package app.habit.edit.listener

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

class HabitEditConfirmClickListener(
    private val activity: HabitEditActivity
) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        // Saves and closes the screen only when validateInput passes.
        if (HabitEditActivity.validateInput(activity)) {
            // saveHabit runs before finishActivity, while the activity passed to it is still open.
            HabitEditActivity.saveHabit(activity)
            ActivityStack.finishActivity(HabitEditActivity::class.java)
        }
    }
}
