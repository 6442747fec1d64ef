/*
 * Forwards a to-do row's check-box change and its bound entry to the adapter's listener, if one is
 * set.
 */
package app.agenda.adapter

import android.view.View
import app.agenda.entry.EventEntry
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaCheckBox

class AgendaCheckListener(val adapter: AgendaAdapter, val entry: EventEntry) : AgendaCheckBox.OnCheckedChangedListener {
    override fun onCheckedChanged(cb: View?, checked: Boolean) {
        adapter.listener?.onCheckChanged(checked, entry)
    }
}
