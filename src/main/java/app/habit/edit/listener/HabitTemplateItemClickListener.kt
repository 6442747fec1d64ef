/*
 * Routes a tap on a habit template row. A habit that is turned on opens its detail screen;
 * otherwise the edit screen opens prefilled with the tapped item.
 */
package app.habit.edit.listener

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util.ServiceUtil
import app.base.adapter.BaseListAdapter
import app.habit.model.HabitEntity.HabitItem
import com.zalnevan.dotdrip.modules.habit.activity.HabitDetailActivity
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity
import com.zalnevan.dotdrip.modules.habit.activity.HabitTemplateActivity

/**
 * 习惯模板项点击监听器
 */
class HabitTemplateItemClickListener(
    private val activity: HabitTemplateActivity
) : BaseListAdapter.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        // A null item, or a missing adapter, ends the tap with nothing opened.
        val entity = activity.adapter?.getItem(position) as HabitItem?
        entity?.let {
            if (it.habitStatus) {
                // 已开启，跳转习惯详情
                HabitDetailActivity.start(activity, it.habitId)
            } else {
                // 未开启，跳转习惯编辑
                activity.let { act ->
                    val intent = Intent(act, HabitEditActivity::class.java)
                    // The whole item travels as a Serializable under "intent_habit_edit", next to
                    // source_from 0, the template path value.
                    intent.putExtra("source_from", 0)
                    val bundle = Bundle()
                    bundle.putSerializable("intent_habit_edit", it)
                    intent.putExtras(bundle)
                    ServiceUtil.startActivity(act, intent)
                }
            }
        }
    }
}
