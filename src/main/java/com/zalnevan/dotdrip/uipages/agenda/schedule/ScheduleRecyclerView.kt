/*
 * A RecyclerView that, whenever a child requests focus, also reports focus changes to its own
 * OnFocusChangeListener, so one listener on the list sees item focus.
 */
package com.zalnevan.dotdrip.uipages.agenda.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ScheduleRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        // With no listener set, it behaves as a plain RecyclerView. Otherwise the child is
        // reported with false, then the focused view with true.
        val listener = onFocusChangeListener ?: return
        child?.let { listener.onFocusChange(it, false) }
        focused?.let { listener.onFocusChange(it, true) }
    }

}
