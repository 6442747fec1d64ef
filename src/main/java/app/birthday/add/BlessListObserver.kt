/*
 * Pushes a new bless list into the SendBlessActivity adapter and redraws it.
 */
package app.birthday.add

import com.zalnevan.dotdrip.modules.birthday.activity.SendBlessActivity
import androidx.lifecycle.Observer
import app.birthday.model.BlessList

class BlessListObserver(private val activity: SendBlessActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val data = value as MutableList<BlessList.BlessItem>?
        if (data.isNullOrEmpty()) return

        val adapter = activity.adapter
        if (adapter != null) {
            // A copy is stored, so later changes to the observed list do not reach the adapter.
            adapter.items = data.toMutableList()
            adapter.notifyDataSetChanged()
        }
    }
}
