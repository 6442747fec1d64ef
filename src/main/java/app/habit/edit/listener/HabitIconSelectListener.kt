/*
 * Stores the icon chosen in the icon dialog on the edit screen's view model.
 */
package app.habit.edit.listener

import app.habit.calendar.HabitIconSelectDialog
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

/**
 * 习惯编辑页面图标选择监听
 */
class HabitIconSelectListener(val activity: HabitEditActivity) :
    HabitIconSelectDialog.OnIconSelectedListener {
    override fun onIconSelected(iconStr: String?) {
        // A null choice is stored as an empty string, so habitIcon never receives null from here.
        val icon = iconStr ?: ""
        activity.viewModel.habitIcon.value = icon
    }
}
