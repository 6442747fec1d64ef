/*
 * Writes the option picked in OptionsSelectDialog into the relationLabel value of the add-birthday
 * view model.
 */
package app.birthday.add

import app.dialog.OptionsSelectDialog
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity

class NameSelectListener(private val activity: BirthdayAddActivity) : OptionsSelectDialog.OptionsSelectListener {
    override fun onOptionSelected(value: String) {
        activity.viewModel
                .relationLabel.value = value ?: "朋友"
    }
}
