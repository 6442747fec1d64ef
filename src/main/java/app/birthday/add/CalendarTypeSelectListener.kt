/*
 * Forwards the calendar choice made in a birth-date selection dialog to the add-birthday screen,
 * which then opens its date dialog in solar or lunar mode.
 */
package app.birthday.add

import app.calendar.core.CalendarType
import app.dialog.BirthSelectDialog
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity

class CalendarTypeSelectListener(val mActivity: BirthdayAddActivity) : BirthSelectDialog.BirthSelectListener {
    override fun onSolarSelected() {
        // 处理阳历的逻辑
        mActivity.showBirthdayDialog(CalendarType.SOLAR)
    }

    override fun onLunarSelected() {
        // 处理阴历的逻辑
        mActivity.showBirthdayDialog(CalendarType.LUNAR)
    }
}
