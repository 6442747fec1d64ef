/*
 * Handles a tap on a habit row according to the id of the tapped view. A check-in updates the item
 * in place and redraws only that row. Cancel and delete go through dialogs whose callbacks receive
 * the item and its position.
 */
package app.habit.reveal

import android.view.View
import agenda.remind.picker.NormalDeleteDialog
import app.habit.adapter.HabitRevealAdapter
import app.habit.calendar.CancelClockInDialog
import app.habit.calendar.ClockInSuccessDialog
import app.habit.model.HabitItem
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity
import com.zalnevan.dotdrip.modules.habit.activity.HabitDetailActivity
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity
import zalnevan.calendar.R

/**
 * Row actions of the habit day list. The check box checks in once (the "+1" dialog until the
 * daily target is reached, then the success dialog) or, on a completed habit, asks to cancel the
 * check-in; the swipe actions delete (after a confirm) or edit; the row opens the statistics.
 */
class HabitRevealItemClickListener(private val activity: HabitRevealActivity) :
    HabitRevealAdapter.HabitItemActionListener {

    override fun onItemAction(view: View, item: HabitItem, position: Int) {
        when (view.id) {
            R.id.habit_item_reveal_iv_check -> {
                if (item.habitIsSelected) {
                    val dialog = CancelClockInDialog()
                    dialog.cancelListener = HabitResetDialogCallback(item, activity, position)
                    dialog.showDialog(activity.supportFragmentManager, "habit_cancel_clock_in")
                } else {
                    // Writes the check-in for the selected date, then raises the item's counts
                    // locally, without reloading the list.
                    activity.viewModel.toggleHabitRecord(item, true, activity.viewModel.selectedDate.value)
                    item.habitHasCompleteCount++
                    val reached = item.habitHasCompleteCount >= item.habitDailyTotal
                    if (reached) {
                        item.habitHasKeepDays++
                        activity.habitAdapter?.toggleItemChecked(position)
                    } else {
                        activity.habitAdapter?.notifyItemChanged(position)
                    }
                    // Shown in both cases; the argument is 0 when the target is reached and 1
                    // otherwise.
                    val dialog = ClockInSuccessDialog(if (reached) 0 else 1)
                    dialog.confirmListener = EmptyDialogCallback()
                    dialog.showDialog(activity.supportFragmentManager, "habit_clock_in")
                }
            }
            R.id.habit_item_reveal_sail_delete_view -> {
                val dialog = NormalDeleteDialog()
                dialog.listener = HabitCountDialogCallback(activity, position, item)
                dialog.showDialog(activity.supportFragmentManager, "habit_delete")
            }
            R.id.habit_item_reveal_sail_edit_view -> {
                // Records the position, as a string, with the adapter before the edit screen
                // opens.
                activity.habitAdapter?.setSwipeId(position.toString())
                HabitEditActivity.start(activity, 1, item.habitId)
            }
            else -> HabitDetailActivity.start(activity, item.habitId)
        }
    }
}
