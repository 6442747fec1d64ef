/*
 * One reminder option with a value and two flags. compareTo orders options by reminderValue from
 * smallest to largest. It uses > and < rather than subtraction, so extreme values cannot overflow.
 */
package app.birthday.model

import java.io.Serializable

class ReminderSetting : Serializable, Comparable<ReminderSetting> {
    var reminderValue: Int = 0
    var isSelected: Boolean = false
    var isCustom: Boolean = false
    override fun compareTo(other: ReminderSetting): Int {
        return when {
            this.reminderValue > other.reminderValue -> {
                1
            }
            this.reminderValue < other.reminderValue -> {
                -1
            }
            else -> {
                0
            }
        }
    }

}
