package app.home.discover

import android.view.View
import androidx.lifecycle.Observer

/**
 * Shows the size of the posted list in subtitleView. A null or empty list hides both views
 * instead.
 */
class BirthdayCountObserver(val fragment: DiscoverFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A null value passes this cast, but a value that is not a list throws ClassCastException.
        val items = value as List<*>?
        if (items.isNullOrEmpty()) {
            fragment.binding.hintView.visibility = View.INVISIBLE
            fragment.binding.subtitleView.visibility = View.INVISIBLE
        } else {
            fragment.binding.hintView.visibility = View.VISIBLE
            fragment.binding.subtitleView.visibility = View.VISIBLE
            fragment.binding.subtitleView.text = items.count().toString()
        }
    }
}
