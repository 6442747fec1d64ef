/*
 * Shows the template list when templates are observed and copies them into the activity's shared
 * habitTemplates list, which the adapter displays.
 */
package app.habit.edit.listener

import android.view.View
import androidx.lifecycle.Observer
import app.habit.model.HabitEntity.HabitItem
import com.zalnevan.dotdrip.modules.habit.activity.HabitTemplateActivity

class HabitTemplateListObserver(
    private val activity: HabitTemplateActivity
) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        val templates = t as List<HabitItem>?
        if (templates.isNullOrEmpty()) {
            // 无数据时隐藏列表
            val binding = activity.binding
            binding.listView.visibility = View.GONE
        } else {
            activity.binding.listView.visibility = View.VISIBLE
            activity.habitTemplates.clear()
            activity.habitTemplates.addAll(templates)
            activity.adapter?.setItems(activity.habitTemplates)
        }
    }
}
