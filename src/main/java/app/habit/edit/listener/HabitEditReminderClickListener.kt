/*
 * Watches taps on the reminder list and opens a time picker only when the tapped row is the
 * trailing "add" entry.
 */
package app.habit.edit.listener

import android.view.View
import app.base.adapter.BaseListAdapter
import app.ui.picker.TimePickerDialog
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity
import java.util.Calendar

/**
 * 提醒列表项点击监听器
 *
 * 处理添加按钮点击，打开时间选择器
 */
class HabitEditReminderClickListener(
    private val activity: HabitEditActivity
) : BaseListAdapter.OnItemClickListener {

    override fun onItemClick(v: View, position: Int) {
        // entity can only be non-null when iconAdapter was, which the !! below relies on.
        val entity = activity.iconAdapter?.getItem(position) as String?
        entity?.let {
            val reminderAdapter = activity.iconAdapter!!
            // 检查是否是添加按钮（最后一项为"add"）
            if (position == reminderAdapter.itemCount - 1 && it == "add") {
                val timePickerDialog = TimePickerDialog("提醒时间")
                // The picker starts at the current time.
                timePickerDialog.setCalendar(Calendar.getInstance())
                timePickerDialog.setTimePickerEventListener(HabitReminderTimeListener(activity))
                timePickerDialog.showDialog(
                    activity.getSupportFragmentManager(),
                    "setting_date_picker"
                )
            }
        }
    }
}
