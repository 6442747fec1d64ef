/*
 * A FrameLayout whose height is set from outside: resize writes a pixel height into its layout
 * params, and viewHeight reports the laid-out height.
 */
package com.zalnevan.dotdrip.uipages.agenda.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class ScheduleResizeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {

        /**
         * The float height is truncated, so 119.7 becomes 119. With no layout params, the height
         * stays unchanged, yet a layout is still requested unless requestLayout is false.
         */
        fun resize(resizeLayout: ScheduleResizeLayout, height: Float, requestLayout: Boolean = true) {
            resizeLayout.layoutParams?.let { it.height = height.toInt() }
            if (requestLayout)
                resizeLayout.requestLayout()
        }

    }

    /**
     * Reflects the last completed layout, so it lags a resize until the layout pass runs.
     */
    val viewHeight: Float
        get() = height.toFloat()

}
