package app.habit.edit.listener

import android.view.View
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity
import com.zalnevan.dotdrip.modules.habit.activity.HabitTemplateActivity

/**
 * 创建新习惯按钮点击监听器
 */
class HabitTemplateCreateClickListener(
    private val activity: HabitTemplateActivity
) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        // Opens HabitEditActivity without a habit item, in custom mode (neither 0, the template
        // path, nor 1, editing).
        HabitEditActivity.start(activity, 2, null)
    }
}
