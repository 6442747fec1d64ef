package app.habit.reveal

import android.view.View
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity
import java.util.Calendar

/**
 * "Today" on the habit day list: selects the current day.
 */
class TodayClickListener(private val activity: HabitRevealActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        activity.viewModel.selectedDate.value = Calendar.getInstance()
    }
}
