/*
 * Rebuilds the edit screen's reminder rows from the observed times and keeps "add" as the last
 * row.
 */
package app.habit.edit.listener

import androidx.lifecycle.Observer
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

/**
 * 习惯编辑提醒时间列表观察器
 *
 * 监听提醒时间列表变化，更新提醒列表UI
 */
class HabitEditRemindersObserver(
    private val activity: HabitEditActivity
) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        val reminderTimes = t as List<String>?
        if (reminderTimes == null) return

        // 更新提醒列表
        activity.weekSelected.clear()
        activity.weekSelected.addAll(reminderTimes)
        // ["08:00"] becomes ["08:00", "add"], the layout the reminder click and remove listeners
        // expect.
        activity.weekSelected.add("add")

        activity.iconAdapter?.setItems(activity.weekSelected)
    }
}
