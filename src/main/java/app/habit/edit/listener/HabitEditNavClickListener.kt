package app.habit.edit.listener

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

class HabitEditNavClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        // Debounced tap navigates to the edit screen through ActivityStack.
        ActivityStack.navigateTo(HabitEditActivity::class.java)
    }
}
