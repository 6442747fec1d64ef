/*
 * Closes the template screen on a debounced tap. It holds no state and finishes
 * HabitTemplateActivity by class rather than through a held instance.
 */
package app.habit.edit.listener

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.habit.activity.HabitTemplateActivity

/**
 * 习惯模板添加按钮点击监听器
 */
class HabitTemplateAddClickListener : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        // Debounced tap closes the template screen through ActivityStack.
        ActivityStack.finishActivity(HabitTemplateActivity::class.java)
    }
}
