/*
 * Toggles a tapped row in the parent BirthReminderDialog's list. When any row ends up checked, it
 * sets hookChecked back on, resets the badge image and refreshes the footer. Unchecking the last
 * row leaves hookChecked and the badge unchanged. Positions past the list are ignored.
 */
package app.dialog

import android.view.View
import app.base.adapter.BaseListAdapter
import app.core.AppGlobals
import app.ui.binding.SwitchRecyclerBinding
import zalnevan.calendar.R

class ReminderItemClickListener(private val dialog: BirthReminderDialog) : BaseListAdapter.OnItemClickListener {

    override fun onItemClick(v: View, pos: Int) {
        try {
            if (pos < dialog.displayItems.size) {
                dialog.adapter?.toggleItem(pos)
                if (dialog.adapter!!.hasCheckedItem()) {
                    dialog.hookChecked = true
                    (dialog.binding as SwitchRecyclerBinding).tipsImageView?.setImageResource(R.mipmap.icon_cb_round_hook_normal)
                    dialog.updateSwitchVisibility()
                }
            }
        } catch (t: Throwable) {
            if (AppGlobals.debug) t.printStackTrace()
        }
    }
}
