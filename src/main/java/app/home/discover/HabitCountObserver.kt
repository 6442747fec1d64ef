package app.home.discover

import android.view.View
import androidx.lifecycle.Observer

/**
 * Shows the size of the posted list in the habit card's count view. A null or empty list hides both views instead.
 */
class HabitCountObserver(val fragment: DiscoverFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A null value passes this cast, but a value that is not a list throws ClassCastException.
        val items = value as List<*>?
        if (items.isNullOrEmpty()) {
            fragment.binding.contentView.visibility = View.INVISIBLE
            fragment.binding.anchorDotView.visibility = View.INVISIBLE
        } else {
            fragment.binding.contentView.visibility = View.VISIBLE
            fragment.binding.anchorDotView.visibility = View.VISIBLE
            fragment.binding.anchorDotView.text = items.count().toString()
        }
    }
}
