/*
 * Implements ClockInSuccessDialog's confirm listener with an onConfirm that does nothing.
 */
package app.habit.reveal

import app.habit.calendar.ClockInSuccessDialog

class EmptyPickerCallback : ClockInSuccessDialog.OnClockInConfirmListener {
    override fun onConfirm() {
        // 空实现
    }
}
