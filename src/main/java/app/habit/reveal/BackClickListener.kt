package app.habit.reveal

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity

/**
 * Back on the habit day list: closes the screen.
 */
class BackClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        ActivityStack.finishActivity(HabitRevealActivity::class.java)
    }
}
