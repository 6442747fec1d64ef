/*
 * Sets the fragment's timeView text from observed values. It shows the focus item's name, or the
 * default focus string when the value is null or its name is null or empty.
 */
package app.tomato.ui

import androidx.lifecycle.Observer
import app.resource.ResourceUtils
import app.timer.model.FocusItem
import com.zalnevan.dotdrip.modules.tomato.fragment.TomatoFragment

/**
 * @Description 专注文本观察
 */
class TomatoTextObserver(private val fragment: TomatoFragment) : Observer<Any> {

    override fun onChanged(value: Any?) {
        if (value == null) {
            fragment.binding.timeView.text = ResourceUtils.getString2(zalnevan.calendar.R.string.tomato_frag_text_focus)
            return
        }
        // Any non-null value that is not a FocusItem throws ClassCastException here.
        val focus = value as FocusItem
        var title = focus.focusName
        if (title.isNullOrEmpty()) {
            title = ResourceUtils.getString2(zalnevan.calendar.R.string.tomato_frag_text_focus)
        }
        fragment.binding.timeView.text = title
    }

}
