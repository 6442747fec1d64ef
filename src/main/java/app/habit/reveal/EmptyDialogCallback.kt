/*
 * Supplies a ClockInSuccessDialog confirm listener whose onConfirm has no effect.
 */
package app.habit.reveal

import app.habit.calendar.ClockInSuccessDialog

class EmptyDialogCallback : ClockInSuccessDialog.OnClockInConfirmListener {
    override fun onConfirm() {
        // 空实现，不做任何操作
    }
}
