/*
 * When a NormalDeleteDialog is confirmed, sets the reveal adapter's swipe id to the stored count
 * and removes the habit's reminder for the current account. Cancelling does nothing.
 */
package app.habit.reveal

import app.agenda2.ReminderHelper
import app.account.UserAccountManager
import app.habit.model.HabitEntity.HabitItem
import agenda.remind.picker.NormalDeleteDialog
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity

/**
 * 确认弹窗回调
 *
 * 用户确认后更新列表项并取消该习惯的提醒
 */
class HabitCountDialogCallback(
    private val activity: HabitRevealActivity,
    private val count: Int,
    private val habitItem: HabitItem
) : NormalDeleteDialog.DeleteListener {

    override fun onCancel() {}

    override fun onConfirm() {
        activity.habitAdapter?.let { adapter ->
            adapter.setSwipeId(count.toString())
        }
        activity.viewModel.let { viewModel ->
            val habitId = habitItem.habitId
            ReminderHelper.removeReminder(UserAccountManager.getCurrentAccountId(), habitId)
        }
    }
}
