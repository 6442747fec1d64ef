/*
 * Rebuilds the detail screen's statistics list whenever the observed stats change, replacing every
 * adapter row.
 */
package app.habit.edit.listener

import androidx.lifecycle.Observer
import app.habit.model.HabitStats
import com.zalnevan.dotdrip.modules.habit.activity.HabitDetailActivity

/**
 * 习惯统计列表观察器
 *
 * 监听习惯统计数据，构建并更新统计项列表
 */
class HabitDetailListObserver(
    private val activity: HabitDetailActivity
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        // A null value is passed on to buildStatItems unchanged.
        val stats = t as HabitStats?
        val items = activity.buildStatItems(stats)
        activity.statsAdapter.let {
            it.items = items.toMutableList<Any>()
            it.notifyDataSetChanged()
        }
    }
}
