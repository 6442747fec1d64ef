/*
 * Opens the reminder-days dialog for the birthday being added, but only after checking that a
 * birth date is set. The dialog is seeded with the activity's current reminderDays and gets two
 * flags read from the view model. The user's choices come back through ContactSelectListener.
 */
package app.birthday.add

import android.view.View
import app.core.click.DebouncedClickListener
import app.dialog.BirthReminderDialog
import app.util.ToastUtils
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity
import java.util.Calendar

class ReminderDialogClickListener(private val activity: BirthdayAddActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        if (activity.isFinishing) {
            return
        }
        // Without a birth date the user gets a toast and the dialog is not opened.
        val param: Calendar? = activity.viewModel.birthday.value
        val needCheck = param == null
        if (needCheck) {
            ToastUtils.showCenterToast("请先设置生日日期")
        }
        if (needCheck) {
            return
        }

        // 开启弹窗
        val alarmOpen: Boolean = activity.viewModel.loading.value ?: false
        val lunar: Boolean = activity.viewModel.enabled.value ?: false
        val ignoreYear: Boolean = activity.viewModel.editable.value ?: false
        // The dialog's lunar flag is true only when enabled and editable are both true; for
        // example, enabled true with editable false passes false.
        val lunarBirth = lunar && ignoreYear
        val dialog = BirthReminderDialog(alarmOpen, lunarBirth)
        dialog.setCancelable(true)
        val list = activity.reminderDays
        // The selections are cleared and refilled before buildItems, so the items reflect the
        // current reminderDays. An empty or null list leaves nothing selected.
        dialog.selectedValues.clear()
        if (list != null && !list.isEmpty()) {
            dialog.selectedValues.addAll(list)
        }
        dialog.buildItems()
        dialog.listener = ContactSelectListener(activity)
        dialog.showDialog(activity.supportFragmentManager, "birth_reminder")
    }
}
