package app.habit.reveal

import android.content.Intent
import android.view.View
import app.core.click.DebouncedClickListener
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity
import com.zalnevan.dotdrip.modules.habit.activity.HabitTemplateActivity

/**
 * The "add" icon of the habit day list: opens the template gallery.
 */
class TemplateClickListener(private val activity: HabitRevealActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        ServiceUtil.startActivitySafely(activity, Intent(activity, HabitTemplateActivity::class.java))
    }
}
