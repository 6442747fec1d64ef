/*
 * A horizontally paged week strip that recycles three HabitSimpleWeekView pages on an infinite
 * ViewPager and reports the chosen day. When the page changes, the listener updates currentPage,
 * currentWeekViewIndex (which of the three views is current) and currentWeekIndex (wrapped into
 * CalendarUtils.TOTAL_WEEKS). Once scrolling goes idle, a CalendarWeeksRefreshRunnable is posted.
 * refreshWeekViews loads the current, next and previous weeks into the three views and selects a
 * day. Taps reach onTouch, which maps the x position to a day and calls onDateSelected; that call
 * updates every view and notifies weekViewEvent. trySelectCalendar selects a day from code, either
 * in place or by paging with isPendingScroll set.
 */
package com.zalnevan.dotdrip.modules.habit.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.resource.ResourceUtils
import app.calendar.core.CalendarUtils
import app.calendar.listener.DateSelectListener
import app.ui.infinitepager.InfinitePagerAdapter
import app.habit.calendar.CalendarWeeksRefreshRunnable
import app.habit.calendar.CalendarWeeksSelectRunnable
import app.habit.calendar.ViewPagerAdapter
import com.zalnevan.dotdrip.modules.calendar.widget.InfiniteViewPager
import app.datetime.copyCalendar
import zalnevan.calendar.R
import java.util.Calendar

class HabitCalendarWeeksView : InfiniteViewPager, DateSelectListener, View.OnTouchListener {

    companion object {

        /**
         * Used both as the ViewPager idle scroll state (SCROLL_STATE_IDLE is 0) and as the
         * selectType for selections this class makes itself; taps from onTouch use 1 instead.
         */
        const val DEFAULT_STATE = 0

    }

    interface OnDateSelectListener {

        fun onDateSelected(calendar: Calendar)

        fun onDateReselected(calendar: Calendar)
    }

    internal inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(i: Int, v: Float, i1: Int) {

        }

        /**
         * Debounced: each return to idle replaces any pending refresh with one 50 ms later, and
         * dragging or settling cancels it, so the refresh runs once after the pager stops.
         */
        override fun onPageScrollStateChanged(i: Int) {
            if (i == DEFAULT_STATE) {
                removeCallbacks(scrollRunnable)
                postDelayed(scrollRunnable, 50)
            } else {
                removeCallbacks(scrollRunnable)
            }
        }

        override fun onPageSelected(position: Int) {
            if (position != currentPage) {
                currentPage = position
                currentWeekViewIndex = toRealPosition(position)

                // Kotlin's % keeps the sign of the dividend, hence the fix-up below. For example,
                // with offsetAmount 1000, position 995 and baseWeekIndex 2, the value is -3, and
                // -3 % TOTAL_WEEKS stays -3, so it becomes TOTAL_WEEKS - 3.
                var weekIndex = position - offsetAmount + baseWeekIndex
                weekIndex %= CalendarUtils.TOTAL_WEEKS
                currentWeekIndex = weekIndex
                if (currentWeekIndex < 0) {
                    currentWeekIndex += CalendarUtils.TOTAL_WEEKS
                }

                // The flag is set by trySelectCalendar when it pages away; it is cleared here so
                // the refresh is posted at once for that programmatic page change.
                if (isPendingScroll) {
                    isPendingScroll = false
                    post(scrollRunnable)
                }
            }
        }
    }

    /**
     * Only onSingleTapUp returns true, so GestureDetector.onTouchEvent reports true just for the
     * up event of a single tap; onTouch uses this as its tap test.
     */
    internal class SimpleGestureListener : GestureDetector.OnGestureListener {

        override fun onDown(motionEvent: android.view.MotionEvent): Boolean {
            return false
        }

        override fun onShowPress(motionEvent: android.view.MotionEvent) {

        }

        override fun onSingleTapUp(motionEvent: android.view.MotionEvent): Boolean {
            return true
        }

        override fun onScroll(motionEvent: android.view.MotionEvent?, motionEvent1: android.view.MotionEvent,
                              v: Float, v1: Float): Boolean {
            return false
        }

        override fun onLongPress(motionEvent: android.view.MotionEvent) {

        }

        override fun onFling(motionEvent: android.view.MotionEvent?, motionEvent1: android.view.MotionEvent,
                             v: Float, v1: Float): Boolean {
            return false
        }
    }

    /**
     * Set to the moment of construction; trySelectCalendar counts weeks from it to pick the pager
     * item.
     */
    internal lateinit var startCalendar: Calendar
    /**
     * Always replaced with a copy, so it never aliases a Calendar passed in by a caller.
     */
    lateinit var currentShowCalendar: Calendar
        private set

    var baseWeekIndex: Int = 0
    /**
     * After any page change this lies in [0, TOTAL_WEEKS); refreshWeekViews turns it into a date
     * with CalendarUtils.plusWeeks.
     */
    internal var currentWeekIndex: Int = 0
    /**
     * Index of the recycled week view that shows currentWeekIndex; the next and previous weeks sit
     * at +1 and +2, taken modulo 3.
     */
    internal var currentWeekViewIndex: Int = 0
    internal var currentPage: Int = 0
    internal var isPendingScroll: Boolean = false
    /**
     * Copied into each week view once in the constructor; onTouch reads the week view's own copy.
     */
    var drawUnFocusDay: Boolean = false

    internal var holidayWorkIcon: Bitmap? = null
    internal var holidayRestIcon: Bitmap? = null

    internal lateinit var mCalendarWeekViews: Array<HabitSimpleWeekView>

    private lateinit var pageChangeListener: PageChangeListener
    private lateinit var scrollRunnable: Runnable

    private lateinit var mGestureDetector: GestureDetector

    var weekViewEvent: OnDateSelectListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        startCalendar = Calendar.getInstance()
        currentShowCalendar = Calendar.getInstance()
        baseWeekIndex = CalendarUtils.weekIndex(currentShowCalendar)
        currentWeekIndex = baseWeekIndex
        drawUnFocusDay = true

        pageChangeListener = PageChangeListener()
        scrollRunnable = CalendarWeeksRefreshRunnable(this)

        val gestureListener = SimpleGestureListener()
        mGestureDetector = GestureDetector(context, gestureListener)

        isClickable = true

        holidayWorkIcon = ResourceUtils.getBitmap(R.mipmap.icon_holiday_work)
        holidayRestIcon = ResourceUtils.getBitmap(R.mipmap.icon_holiday_rest)
        // Fixed page height taken from the dimension resource.
        pageActualHeight = ResourceUtils.getDimension2(R.dimen.calendar_simple_week_view_height).toInt()

        mCalendarWeekViews = Array(3) {
            HabitSimpleWeekView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                checkBitmap = this@HabitCalendarWeeksView.holidayRestIcon
                dotBitmap = this@HabitCalendarWeeksView.holidayWorkIcon
                isClickable = true
                // Every page reports touches to this pager's onTouch, which works out the tapped
                // day.
                setOnTouchListener(this@HabitCalendarWeeksView)
                drawUnFocusDay = this@HabitCalendarWeeksView.drawUnFocusDay
            }
        }

        // Both calendars were created from the current time just above, so this counts the months
        // between two nearly identical instants.
        val monthIndex = CalendarUtils.monthsBetween(startCalendar.timeInMillis, currentShowCalendar.timeInMillis)
        val pagerAdapter = ViewPagerAdapter(mCalendarWeekViews)
        setInfiniteAdapter(InfinitePagerAdapter(pagerAdapter), monthIndex)

        // Removing first keeps the listener from being registered twice.
        removeOnPageChangeListener(pageChangeListener)
        addOnPageChangeListener(pageChangeListener)

        currentPage = offsetAmount + monthIndex
        currentWeekViewIndex = toRealPosition(currentPage)
        currentWeekIndex = baseWeekIndex + monthIndex

        refreshWeekViews()

        // The initial selection is deferred by 50 ms, after the pages built here have been filled
        // by refreshWeekViews.
        postDelayed(CalendarWeeksSelectRunnable(this), 50L)
    }

    /**
     * Returns true when the selection changes. When the day is already shown it returns false and
     * does nothing, and it also returns false when the day is outside CalendarUtils.isInDateRange.
     */
    fun trySelectCalendar(calendar: Calendar, smoothScroll: Boolean): Boolean {
        if (CalendarUtils.isSameDay(currentShowCalendar, calendar)) {
            return false
        }

        // The target is in the displayed week, so only the highlight moves and no paging happens.
        if (CalendarUtils.isSameWeek(calendar, CalendarUtils.plusWeeks(currentWeekIndex))) {
            currentShowCalendar = calendar.copyCalendar()
            updateSelectedDay(calendar)
            return true
        } else if (CalendarUtils.isInDateRange(calendar)) {
            currentShowCalendar = calendar.copyCalendar()
            isPendingScroll = true
            // The pager item is the number of weeks from startCalendar, and isPendingScroll makes
            // onPageSelected post the refresh once the page changes.
            val weekDiff = CalendarUtils.weeksBetween(startCalendar.timeInMillis, calendar.timeInMillis)
            setCurrentItem(weekDiff, smoothScroll)
            return true
        }

        return false
    }

    fun refreshWeekViews() {
        // This is the date currentWeekIndex stands for; it decides which branch fills the three
        // views and which day is selected afterwards.
        val _calendar = CalendarUtils.plusWeeks(currentWeekIndex)

        // At the last week the ring wraps: the next slot shows the first week (getMinWeekStart)
        // and the previous slot shows the week before the last.
        if (CalendarUtils.isInMaxWeekRange(_calendar)) {
            var weekStart = CalendarUtils.getMaxWeekStart()
            mCalendarWeekViews[currentWeekViewIndex % mCalendarWeekViews.size].setWeek(weekStart, currentShowCalendar)

            weekStart = CalendarUtils.getMinWeekStart()
            mCalendarWeekViews[(currentWeekViewIndex + 1) % mCalendarWeekViews.size].setWeek(weekStart, currentShowCalendar)

            weekStart = CalendarUtils.getMaxWeekStart()
            weekStart.add(Calendar.WEEK_OF_YEAR, -1)
            mCalendarWeekViews[(currentWeekViewIndex + 2) % mCalendarWeekViews.size].setWeek(weekStart, currentShowCalendar)
        } else if (CalendarUtils.isInMinWeekRange(_calendar)) {
            var weekStart = CalendarUtils.getMinWeekStart()
            mCalendarWeekViews[currentWeekViewIndex % mCalendarWeekViews.size].setWeek(weekStart, currentShowCalendar)

            weekStart = CalendarUtils.getMinWeekStart()
            weekStart.add(Calendar.WEEK_OF_YEAR, 1)
            mCalendarWeekViews[(currentWeekViewIndex + 1) % mCalendarWeekViews.size].setWeek(weekStart, currentShowCalendar)

            weekStart = CalendarUtils.getMaxWeekStart()
            mCalendarWeekViews[(currentWeekViewIndex + 2) % mCalendarWeekViews.size].setWeek(weekStart, currentShowCalendar)
        } else {
            // General case: slot offsets 0, 1 and 2 show weeks +0, +1 and -1. With
            // currentWeekIndex 10 and currentWeekViewIndex 2, view 2 gets week 10, view 0 gets
            // week 11 and view 1 gets week 9.
            val lastIndex = mCalendarWeekViews.size - 1
            (0..lastIndex).forEach { index ->
                var weekIndex = index + currentWeekIndex
                if (index == mCalendarWeekViews.size - 1) {
                    weekIndex = currentWeekIndex - 1
                }
                val weekStart = CalendarUtils.plusWeeks(weekIndex)
                mCalendarWeekViews[(currentWeekViewIndex + index) % mCalendarWeekViews.size].setWeek(CalendarUtils.startOfWeek(weekStart.timeInMillis), currentShowCalendar)
            }
        }

        // The selected day is kept if it is in the displayed week; otherwise the selection moves
        // to that week's first day. Either way weekViewEvent is told through onDateSelected.
        if (CalendarUtils.isSameWeek(_calendar, currentShowCalendar)) {
            onDateSelected(currentShowCalendar, DEFAULT_STATE)
        } else {
            val weekStartDay = CalendarUtils.startOfWeek(_calendar.timeInMillis)
            onDateSelected(weekStartDay, DEFAULT_STATE)
        }
    }

    fun updateSelectedDay(calendar: Calendar) {
        // All three recycled views get the selection, so pages swiped into view already show it.
        mCalendarWeekViews.forEach {
            it.setSelectedDay(calendar)
        }
    }

    override fun onDateSelected(selectedDay: Calendar, selectType: Int) {
        // This keeps the old instance; the field is then replaced with a copy, so the comparison
        // below sees the previous day.
        val preSelectCalendar = currentShowCalendar
        currentShowCalendar = selectedDay.copyCalendar()

        if (selectType == DEFAULT_STATE || selectType == 1) {
            updateSelectedDay(selectedDay)
        }
        // The listener is notified for every selectType, including ones that skip the view update
        // above.
        weekViewEvent?.onDateSelected(currentShowCalendar)

        // A tap (type 1) on the day that was already selected also raises onDateReselected.
        if (selectType == 1) {
            if (CalendarUtils.isSameDay(preSelectCalendar, selectedDay)) {
                weekViewEvent?.onDateReselected(selectedDay)
            }
        }
    }

    override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
        var isTouched = false
        if (motionEvent == null) return isTouched
        if (view is HabitSimpleWeekView) {
            var clickCalendar: Calendar? = null
            // This is true only for the single-tap up event, so drags and the down event return
            // false from onTouch.
            if (mGestureDetector.onTouchEvent(motionEvent)) {
                val item = view as HabitSimpleWeekView
                val offsetX = motionEvent.x

                // A tap inside the padding selects nothing but still counts as handled.
                if (offsetX < item.paddingLeft || offsetX > item.viewWidth - item.paddingRight) {
                    // ignored
                } else {
                    // The inner width is split into seven columns. For example, with width 700 and
                    // no padding, x = 250 gives 250 * 7 / 700 = 2.5, truncated to 2, which is the
                    // third day. x at the right edge gives 7, which getOrNull turns into null.
                    var index = ((offsetX - item.paddingLeft) * 7 / (item.viewWidth - item.paddingLeft - item.paddingRight)).toInt()
                    val dayCell: HabitSimpleWeekView.DayCell? = item.dayCells.getOrNull(index)
                    // Days outside the current month can be tapped only when the week view's
                    // drawUnFocusDay is set.
                    if (dayCell != null && (item.drawUnFocusDay || dayCell.isInCurrentMonth)) {
                        val startDay = item.weekStartDay
                        clickCalendar = Calendar.getInstance()
                        // If the week view has no start day, the current time is used as the base
                        // before the column offset is added.
                        clickCalendar.timeInMillis = startDay?.timeInMillis ?: clickCalendar.timeInMillis
                        clickCalendar.add(Calendar.DAY_OF_MONTH, index)
                    }
                }

                if (clickCalendar != null) {
                    onDateSelected(clickCalendar, 1)
                }

                isTouched = true
            }
        }
        return isTouched
    }
}
