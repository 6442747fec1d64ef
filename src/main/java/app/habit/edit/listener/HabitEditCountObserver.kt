/*
 * Shows the observed count in the edit form's fifthText.
 */
package app.habit.edit.listener

import androidx.lifecycle.Observer
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

/**
 * 习惯编辑次数观察器
 *
 * 监听次数变化，更新UI显示
 */
class HabitEditCountObserver(
    private val activity: HabitEditActivity
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        // The value must be a non-null Number; fractions are cut, so 3 shows "3次" and 2.7 shows
        // "2次".
        val day = (t as Number).toInt()
        activity.binding.fifthText.text = "${day}次"
    }
}
