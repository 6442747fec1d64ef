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
        // Opens HabitEditActivity without a habit item, unlike the template click path, which
        // passes one.
        HabitEditActivity.start(activity, 0, null)
    }
}
