/*
 * Passes the minutes chosen in the time picker to the dialog's toggleItem.
 */
package agenda.remind.picker

class AheadPickerListener(val dialog: RemindPickerDialog) : AheadTimePickerFragment.AheadTimeListener {

	override fun onTimeSelected(minutes: Int) {
		RemindPickerDialog.toggleItem(dialog, minutes)
	}
}
