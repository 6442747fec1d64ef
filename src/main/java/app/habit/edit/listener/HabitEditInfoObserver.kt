/*
 * Loads an observed Habit into the edit form: the title and note fields, the parsed repeat rule
 * and the selected weekdays.
 */
package app.habit.edit.listener

import androidx.lifecycle.Observer
import app.habit.Habit
import app.habit.template.HabitTemplateRepository
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

/**
 * 习惯编辑信息观察器
 *
 * 监听习惯信息变化，更新表单UI和配置
 */
class HabitEditInfoObserver(
    private val activity: HabitEditActivity
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        // A null habit leaves the form untouched.
        val habit = t as Habit?
        habit?.let {
            // 更新名称和描述
            activity.binding.titleEdit.setText(it.title)
            activity.binding.noteEdit.setText(it.desc)

            // 更新habitConfig
            activity.repeatRule = HabitTemplateRepository.parseHabitConfig(it.rrule)

            // 同步到表单
            activity.viewModel.setWeeks(activity.repeatRule.weekdays)
        }
    }
}
