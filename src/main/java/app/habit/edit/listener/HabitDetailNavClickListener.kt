package app.habit.edit.listener

import android.view.View
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import com.zalnevan.dotdrip.modules.habit.activity.HabitDetailActivity

/**
 * 习惯详情页导航按钮点击监听器
 */
class HabitDetailNavClickListener : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        // Debounced tap closes the detail screen through ActivityStack.
        ActivityStack.finishActivity(HabitDetailActivity::class.java)
    }
}
