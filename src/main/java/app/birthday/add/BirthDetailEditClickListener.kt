/*
 * Sends a debounced tap on the birthday detail screen to BirthdayAddActivity for the record shown
 * there, so the detail and add screens share one form for an existing birthday.
 */
package app.birthday.add

import android.view.View
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.birthday.activity.BirthDetailActivity
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity

class BirthDetailEditClickListener(private val activity: BirthDetailActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        // Hands the constant 1 and this screen's birthId to BirthdayAddActivity.start.
        BirthdayAddActivity.start(activity, 1, activity.birthId)
    }
}
