/*
 * Applies an observed habit item to the edit screen. Any non-null item sets the repeat rule and
 * weekdays, but only a non-zero habitModel also sets the name and description.
 */
package app.habit.edit.listener

import androidx.lifecycle.Observer
import app.habit.model.HabitEntity.HabitItem
import app.habit.template.HabitTemplateRepository
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

/**
 * 习惯条目信息观察器
 *
 * 监听习惯条目变化，同步更新UI和配置
 */
class HabitEditItemObserver(
    private val activity: HabitEditActivity
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        val item = t as HabitItem?
        item?.let {
            // 更新habitConfig
            activity.repeatRule = HabitTemplateRepository.parseHabitConfig(it.habitRrule)

            // 同步到表单
            activity.viewModel.setWeeks(activity.repeatRule.weekdays)

            // habitModel 不为 0 时更新名称和描述
            if (it.habitModel != 0) {
                // The name goes to both the firstText label and the editable title field.
                activity.binding.firstText.text = it.habitName
                activity.binding.titleEdit.setText(it.habitName)
                activity.binding.noteEdit.setText(it.habitDesc)
            }
        }
    }
}
