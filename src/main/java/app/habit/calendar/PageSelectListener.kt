/*
 * Reacts to a tap in the habit icon dialog's list by storing the tapped position as the dialog's
 * selected index and as the icon adapter's highlighted position, then redrawing the adapter.
 */
package app.habit.calendar

import android.view.View
import app.base.adapter.BaseListAdapter
import app.core.AppGlobals
import app.habit.template.HabitTemplateRepository

internal class PageSelectListener(val host: HabitIconSelectDialog) : BaseListAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        try {
            // Out-of-range positions are ignored.
            if (0 <= position && position < HabitTemplateRepository.habitKeys.size) {
                host.selectedIndex = position
                host.iconAdapter?.let {
                    it.selectedPosition = position
                    it.notifyDataSetChanged()
                }
            }
        } catch (ex: Throwable) {
            if (AppGlobals.debug) {
                ex.printStackTrace()
            }
        }
    }
}
