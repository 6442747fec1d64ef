package app.util

import android.util.TypedValue
import android.view.View
import app.core.AppGlobals

/**
 * Sizes from the application's display metrics.
 */
fun dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppGlobals.application.resources.displayMetrics)

@JvmName("floatDpToPx")
fun Float.dpToPx(): Float = dpToPx(this)

fun getScreenWidth(): Int = AppGlobals.application.resources.displayMetrics.widthPixels

/**
 * Measures the view with no size limit and returns the width it asks for.
 */
fun View.measureViewWidth(): Int {
    val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(spec, spec)
    return measuredWidth
}
