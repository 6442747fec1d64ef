package app.home.discover

import android.view.View
import androidx.lifecycle.Observer

/**
 * Shows the size of the posted list in the birthday card's count view. A null or empty list hides both views
 * instead.
 */
class BirthdayCountObserver(val fragment: DiscoverFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A null value passes this cast, but a value that is not a list throws ClassCastException.
        val items = value as List<*>?
        if (items.isNullOrEmpty()) {
            fragment.binding.anchorTitleView.visibility = View.INVISIBLE
            fragment.binding.agendaView.visibility = View.INVISIBLE
        } else {
            fragment.binding.anchorTitleView.visibility = View.VISIBLE
            fragment.binding.agendaView.visibility = View.VISIBLE
            fragment.binding.agendaView.text = items.count().toString()
        }
    }
}
