/*
 * Turns a zero-based choice from the count dialog into a daily completion count on the edit
 * screen's view model.
 */
package app.habit.edit.listener

import app.habit.calendar.HabitCountSelectDialog
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

/**
 * 习惯编辑页面每日完成次数选择监听
 */
class HabitCountSelectListener(val activity: HabitEditActivity) :
    HabitCountSelectDialog.OnCountSelectedListener {

    override fun onCountSelected(countStr: String, index: Int) {
        // The index is zero-based, so index 2 sets a count of 3.
        val targetCount = index + 1
        activity.viewModel.setReminderCount(targetCount)
    }
}
