/*
 * Merges stored habits into the habit templates and publishes the result to the template screen's
 * view model. When there are no stored habits, the templates are published unchanged.
 */
package app.habit.edit.listener

import androidx.lifecycle.Observer
import app.habit.Habit
import app.habit.template.HabitTemplateRepository
import com.zalnevan.dotdrip.modules.habit.activity.HabitTemplateActivity

/**
 * 习惯模板页面观察者
 */
class HabitTemplateRecordsObserver(val activity: HabitTemplateActivity): Observer<Any?>{
    override fun onChanged(value: Any?) {
        // The value is cast without checking its elements. A non-list value throws
        // ClassCastException, and wrong element types fail during the loop.
        @Suppress("UNCHECKED_CAST")
        val habitList = value as List<Habit>?
        if (habitList == null || habitList.isEmpty()) {
            activity.viewModel.habitItems.value = HabitTemplateRepository.getTemplates()
        } else {
            // If getTemplates returns null or an empty list, takeIf yields null, and null is
            // published as habitItems.
            val finalHabitList = HabitTemplateRepository.getTemplates()?.takeIf { !it.isNullOrEmpty() }?.apply {
                for (habit in habitList) {
                    for (habitItem in this) {
                        // Templates are matched by model. The matched template gets the stored
                        // habit's id and fields and is marked with habitStatus true.
                        if (habit.model == habitItem.habitModel) {
                            habitItem.habitId = habit._id
                            habitItem.habitStatus = true
                            habitItem.habitDtstart = habit.dtstart
                            habitItem.habitDtend = habit.dtend
                            habitItem.habitDailyTotal = habit.dailyTotal
                            habitItem.habitIconId = habit.iconId
                            habitItem.habitName = habit.title
                            habitItem.habitRrule = habit.rrule
                            habitItem.habitRdate = habit.rdate
                            habitItem.habitTimezone = habit.timeZone
                            habitItem.habitDesc = habit.desc
                            habitItem.habitRemindTime = habit.remindTime
                            // Only the first template with a matching model is updated. If two
                            // stored habits share a model, the later one overwrites the same
                            // template.
                            break
                        }
                    }
                }
            }
            activity.viewModel.habitItems.value = finalHabitList
        }
    }
}
