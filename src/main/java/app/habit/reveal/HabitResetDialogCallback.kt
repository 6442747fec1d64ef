/*
 * Undoes a clock-in once the cancel dialog is confirmed: clears the completion count, decrements
 * the kept days, flips the row and updates the record for the selected date.
 */
package app.habit.reveal

import app.habit.calendar.CancelClockInDialog
import app.habit.model.HabitEntity.HabitItem
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity

/**
 * 取消打卡弹窗回调
 *
 * 确认后重置完成次数并刷新打卡记录
 */
class HabitResetDialogCallback(
    private val habitItem: HabitItem,
    private val activity: HabitRevealActivity,
    private val position: Int
) : CancelClockInDialog.OnCancelClockInListener {

    override fun onConfirm() {
        // 清空习惯已经完成的打卡数量，已经获取的天数-1，刷新数据列表
        habitItem.apply {
            habitHasCompleteCount = 0
            // The shared item is changed in place before the record update, so 5 kept days becomes
            // 4.
            habitHasKeepDays--
        }
        activity.habitAdapter?.toggleItemChecked(position)
        activity.viewModel.let {
            val item = habitItem
            val isSelected = habitItem.habitIsSelected
            val date = it.selectedDate.value
            it.toggleHabitRecord(item, isSelected, date)
        }
    }
}
