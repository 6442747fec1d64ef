/*
 * Checks a date picked in DatePickerDialog and, if it passes, writes it into the add-birthday view
 * model. Observers of those values then update the form.
 */
package app.birthday.add

import app.calendar.core.CalendarType
import app.calendar.core.CalendarUtils
import app.calendar.datepicker.DatePickerDialog
import app.util.ToastUtils
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity
import java.util.Calendar

class BirthdayDateChangeListener(private val activity: BirthdayAddActivity) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(dateSpec: DatePickerDialog.DateSpec) {
        val date = dateSpec.toCalendar().timeInMillis
        val today = Calendar.getInstance().timeInMillis
        // 添加生日时不可选未来时间
        if (!dateSpec.useCurrentYear) {
            if (CalendarUtils.daysBetween(today, date) > 0) {
                ToastUtils.showCenterToast("不能添加未来时间的生日")
                return
            }
        }
        val viewModel = activity.viewModel
        // enabled is true only for a lunar pick, and editable mirrors useCurrentYear.
        viewModel.enabled.value = dateSpec.calendarType == CalendarType.LUNAR
        viewModel.editable.value = dateSpec.useCurrentYear
        // toCalendar is called again here, so birthday holds a Calendar separate from the one used
        // for the millisecond check.
        viewModel.birthday.value = dateSpec.toCalendar()
        viewModel.selectedDate.value = dateSpec
    }
}
