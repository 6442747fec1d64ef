package app.agenda.schedule.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.dotdrip.modules.calendar.month.CalendarMonthView
import com.zalnevan.dotdrip.modules.calendar.weeks.CalendarWeeksView
import com.zalnevan.dotdrip.uipages.agenda.schedule.ScheduleCalContainer
import java.util.Calendar

/** Each frame of a height animation resizes the calendar as a drag would. */
class ScheduleAnimatorUpdateListener(private val container: ScheduleCalContainer) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        ScheduleCalContainer.onHeightAnimation(container, animation)
    }
}

/** After the month grid has grown back to its full height, the month view returns to its place. */
class CollapseAnimatorListener(private val container: ScheduleCalContainer) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        ScheduleCalContainer.updateMonthViewY(container)
    }
}

/** After a drag's snap animation, the month or week view of the new state is shown. */
class ExpandAnimatorListener(private val container: ScheduleCalContainer) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        container.updateArrowAndLayout()
    }
}

/**
 * A day chosen in the month view becomes the selected day: the week view follows it and the
 * screen is told.
 */
class MonthSelectListener(private val container: ScheduleCalContainer) : CalendarMonthView.MonthViewEvents {
    override fun onDateSelected(date: Calendar) {
        container.selectedCalendar = date
        container.weeksView?.trySelectCalendar(date, false)
        container.scheduleListener?.onDateSelected(date)
    }

    override fun onUserDateSelected(date: Calendar) {
        onDateSelected(date)
    }
}

/** A day chosen in the week view is selected in the month view, which reports it on. */
class WeeksSelectListener(private val container: ScheduleCalContainer) : CalendarWeeksView.OnWeekEventListener {
    override fun onSelectedDayChanged(selectedDay: Calendar) {
        ScheduleCalContainer.setSelectedCalendar(container, selectedDay)
    }

    override fun onSelectedDayClicked(selectedDay: Calendar) {
        ScheduleCalContainer.setSelectedCalendar(container, selectedDay)
    }
}

/** Scrolling the day's list reports true while it moves and false once it rests. */
class ScheduleScrollListener(private val container: ScheduleCalContainer) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        container.postVisibilityChange(newState != RecyclerView.SCROLL_STATE_IDLE)
    }
}
