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
        if ((activity.reminderAdapter?.itemCount ?: 0) <= 1) {
            activity.formViewModel.reminderTimes.value = null
            return
        }
        // 不删除最后一项（add按钮）
        val reminderAdapter = activity.reminderAdapter!!
        // The last position is the "add" sentinel and is never removed.
        if (position < reminderAdapter.itemCount - 1) {
            val times = activity.formViewModel.reminderTimes.value
            times?.remove(str)
            // Reassigning the same list makes LiveData notify observers after the in-place
            // removal.
            activity.formViewModel.reminderTimes.value = times
        }
    }
}
