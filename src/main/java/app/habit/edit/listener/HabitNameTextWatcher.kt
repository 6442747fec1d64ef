/*
 * Copies the name field's text into viewModel.habitName after every edit; the other two
 * TextWatcher callbacks do nothing.
 */
package app.habit.edit.listener

import android.text.Editable
import android.text.TextWatcher
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

class HabitNameTextWatcher(
    private val activity: HabitEditActivity
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is stored as an empty string, never as null.
        activity.viewModel.habitName.value = s?.toString() ?: ""
    }
}
