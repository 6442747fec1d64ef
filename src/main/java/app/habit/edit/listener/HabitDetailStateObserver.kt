/*
 * Reacts to the detail screen's habit: a missing habit clears both record lists, and a present one
 * reloads them.
 */
package app.habit.edit.listener

import androidx.lifecycle.Observer
import app.habit.Habit
import app.agenda.HabitRecordRefreshTask
import com.zalnevan.dotdrip.modules.habit.activity.HabitDetailActivity

/**
 * 习惯状态观察器
 *
 * 监听习惯变化，刷新习惯记录数据
 */
class HabitDetailStateObserver(
    private val activity: HabitDetailActivity
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        val habit = t as Habit?

        if (habit == null) {
            // 习惯不存在，清空记录
            activity.viewModel.dayRecords.value = null
            // Both day and month records are cleared, so neither view keeps rows from the previous
            // habit.
            activity.viewModel.monthRecords.value = null
        } else {
            // 刷新习惯记录
            app.util.CommonUtils.executeAsync(
                HabitRecordRefreshTask(
                    activity.viewModel,
                    habit._id,
                    habit.dtstart,
                    habit.rrule
                )
            )
        }
    }
}
