/*
 * Confirms deletion on the habit edit screen. It removes the reminder stored under the current
 * account and the activity's birthId, then finishes every HabitEditActivity tracked by
 * ActivityStack.
 */
package app.habit.edit.listener

import agenda.remind.picker.NormalDeleteDialog
import app.account.UserAccountManager
import app.agenda2.ReminderHelper
import app.base.stack.ActivityStack
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

/**
 * 习惯编辑页面 删除确认监听
 */
class HabitDeleteListener(val activity: HabitEditActivity) :
    NormalDeleteDialog.DeleteListener {

    /**
     * Cancelling has no effect here.
     */
    override fun onCancel() {

    }

    override fun onConfirm() {
        // The id is read before the activity is finished.
        val habitId = activity.birthId
        val accountId = UserAccountManager.getCurrentAccountId()
        ReminderHelper.removeReminder(accountId, habitId)
        ActivityStack.finishActivity(HabitEditActivity::class.java)
    }
}
