/*
 * Removes a tapped reminder time from the edit screen's list and writes a shortened copy back to
 * reminderTimes.
 */
package app.habit.edit.listener

import app.habit.adapter.IconAdapter
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

/**
 * 习惯编辑提醒移除监听器
 *
 * 从提醒列表中移除指定时间
 */
class HabitEditReminderRemoveListener(
    private val activity: HabitEditActivity
) : IconAdapter.RemindTimeListener {

    override fun onItemClick(str: String, position: Int) {
        // 只剩"add"按钮时，清空列表
        if ((activity.iconAdapter?.itemCount ?: 0) <= 1) {
            activity.viewModel.reminderTimes.value = null
            return
        }
        // 不删除最后一项（add按钮）
        val reminderAdapter = activity.iconAdapter!!
        if (position < reminderAdapter.itemCount - 1) {
            val times = activity.viewModel.reminderTimes.value?.toMutableList()
            // Removal is by value, not by position: for ["08:00", "21:30", "add"], tapping
            // position 0 with "08:00" leaves ["21:30"].
            times?.remove(str)
            // Assigning the shortened copy makes LiveData notify observers.
            activity.viewModel.reminderTimes.value = times
        }
    }
}
