/*
 * Passes the minutes chosen in the day picker to the dialog's toggleItem.
 */
package agenda.remind.picker

class CustomAheadPickerListener(val dialog: RemindPickerDialog) : AheadDayPickerFragment.AheadDayListener {

	override fun onDaySelected(minutes: Int) {
		RemindPickerDialog.toggleItem(dialog, minutes)
	}
}
