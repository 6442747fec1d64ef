package app.habit.edit.listener

import android.view.View
import app.common.lib.base.activity.ActivityStack
import app.common.lib.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

class HabitEditNavClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        // Debounced tap navigates to the edit screen through ActivityStack.
        ActivityStack.navigateTo(HabitEditActivity::class.java)
    }
}
