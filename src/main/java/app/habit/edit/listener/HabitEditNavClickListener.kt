/*
 * Handles the debounced navigation tap on the edit screen. It keeps no state and needs no activity
 * reference, because it closes the screen by class.
 */
package app.habit.edit.listener

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

class HabitEditNavClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        // Debounced tap closes the edit screen through ActivityStack.
        ActivityStack.finishActivity(HabitEditActivity::class.java)
    }
}
