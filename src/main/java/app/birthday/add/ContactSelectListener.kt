/*
 * Applies the result of BirthReminderDialog on the add-birthday screen. It sets the view model's
 * loading value from the alarm switch, replaces the activity's reminder days with the chosen ones,
 * and redraws the reminder text.
 */
package app.birthday.add

import app.core.AppGlobals
import app.dialog.BirthReminderDialog
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity

class ContactSelectListener(private val activity: BirthdayAddActivity) : BirthReminderDialog.BirthReminderListener {
    override fun onReminderChanged(reminderType: List<Int>, alarmEnable: Boolean) {
        try {
            activity.viewModel.apply {
                loading.value = alarmEnable
                // Clearing first replaces the old selection, so days chosen before do not build up
                // across repeated picks.
                activity.reminderDays.clear()
                reminderType.let { activity.reminderDays.addAll(it) }
                activity.refreshReminderText(activity.reminderDays)
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) e.printStackTrace()
        }
    }
}
