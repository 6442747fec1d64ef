/*
 * Inflates the novice_guide_lottie_view layout into this FrameLayout at construction, attaching
 * its views as children; the view keeps no state and adds no methods.
 */
package com.zalnevan.dotdrip.splash.novice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import zalnevan.calendar.R

class NoviceGuideLottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.novice_guide_lottie_view, this)
    }
}
