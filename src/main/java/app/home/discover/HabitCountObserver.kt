package app.home.discover

import android.view.View
import androidx.lifecycle.Observer

/**
 * Shows the size of the posted list in titleView. A null or empty list hides both views instead.
 */
class HabitCountObserver(val fragment: DiscoverFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A null value passes this cast, but a value that is not a list throws ClassCastException.
        val items = value as List<*>?
        if (items.isNullOrEmpty()) {
            fragment.binding.valueView.visibility = View.INVISIBLE
            fragment.binding.titleView.visibility = View.INVISIBLE
        } else {
            fragment.binding.valueView.visibility = View.VISIBLE
            fragment.binding.titleView.visibility = View.VISIBLE
            fragment.binding.titleView.text = items.count().toString()
        }
    }
}
