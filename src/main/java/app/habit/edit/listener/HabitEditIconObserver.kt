/*
 * Maps each observed icon name to a drawable resource through HabitTemplateRepository and shows it
 * in the edit screen's secondIcon.
 */
package app.habit.edit.listener

import androidx.lifecycle.Observer
import app.habit.template.HabitTemplateRepository
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

/**
 * 习惯编辑图标观察器
 *
 * 监听图标名称变化，更新UI显示
 */
class HabitEditIconObserver(
    private val activity: HabitEditActivity
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        // A null name is also passed through to getIconResId.
        val iconName = t as String?
        val iconResId = HabitTemplateRepository.getIconResId(iconName)
        activity.binding.secondIcon.setImageResource(iconResId)
    }
}
