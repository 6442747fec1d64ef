/*
 * Pushes the observed weekday list into the edit screen's week selector.
 */
package app.habit.edit.listener

import androidx.lifecycle.Observer
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

/**
 * 习惯编辑周次选择观察器
 *
 * 监听周次选择变化，更新周次选择器UI显示
 */
class HabitEditWeeksObserver(
    private val activity: HabitEditActivity
) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        // A null value makes this cast throw.
        val weeks = t as List<Int>
        // toMutableList gives the selector its own copy.
        activity.binding.weekSelector.setCurrentSelectWeeks(weeks.toMutableList())
    }
}
