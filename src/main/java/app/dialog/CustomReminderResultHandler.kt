/*
 * Merges a day count picked in CustomReminderDialog into the parent BirthReminderDialog's list. An
 * existing entry with the same value is selected; otherwise a new selected custom entry is put at
 * the front. The adapter is then given the list again.
 */
package app.dialog

import app.calendar.datepicker.PickerItem
import app.birthday.model.ReminderSetting

class CustomReminderResultHandler(private val dialog: BirthReminderDialog) : CustomReminderDialog.CustomReminderListener {

    override fun onReminderSelected(item: PickerItem?) {
        // When displayItems is empty, the choice is dropped and nothing is added.
        if (item == null || dialog.displayItems.isEmpty()) return

        var found: ReminderSetting? = null
        for (vo in dialog.displayItems) {
            if (item.value == vo.reminderValue) {
                vo.isSelected = true
                found = vo
                break
            }
        }
        if (found != null) {
            found.isSelected = true
        } else {
            val newVo = ReminderSetting()
            newVo.reminderValue = item.value
            newVo.isSelected = true
            newVo.isCustom = true
            dialog.displayItems.add(0, newVo)
        }
        dialog.adapter?.setItems(dialog.displayItems)
    }
}
