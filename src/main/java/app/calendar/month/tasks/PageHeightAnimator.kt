/*
 * Drives a CalendarMonthView's page height from a running ValueAnimator, setting pageActualHeight
 * and requesting layout on every frame.
 */
package app.calendar.month.tasks

import android.animation.ValueAnimator
import com.zalnevan.dotdrip.modules.calendar.month.CalendarMonthView

/**
 * 月份翻页高度动画监听器
 */
class PageHeightAnimator(
    private val view: CalendarMonthView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must produce Int values, for example one built with ofInt.
        val newHeight = animator.animatedValue as Int
        this.view.pageActualHeight = newHeight
        this.view.requestLayout()
    }
}
