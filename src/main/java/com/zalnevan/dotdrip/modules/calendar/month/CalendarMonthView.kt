/*
 * Shows a horizontally paged month calendar that reuses three list views, each backed by its own
 * week adapter, inside an infinite pager. Page selection turns the pager position into a month
 * index (currentPosition) and into one of the three pages (currentAdapterIndex).
 * refreshVisibleMonths then loads the current, next and previous month into the adapters, starting
 * at that page. Day picks come back from the adapters through onDateSelected, update
 * currentCalendar and go on to eventListener. selectDate jumps pages and sets needsRecenter, so
 * the next page selection posts recenterTask; the same task is also posted 50 ms after scrolling
 * goes idle.
 */
package com.zalnevan.dotdrip.modules.calendar.month

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ListView
import androidx.viewpager.widget.ViewPager
import app.calendar.core.CalendarUtils
import app.calendar.listener.DateSelectListener
import app.calendar.month.tasks.CalendarWeekAdapter
import app.calendar.month.tasks.MonthNotifyRunnable
import app.calendar.month.tasks.MonthRefreshRunnable
import app.calendar.month.tasks.PageHeightAnimator
import app.calendar.month.tasks.SelectDayRunnable
import app.calendar.month.tasks.ViewPagerAdapter
import app.resource.ResourceUtils
import app.ui.infinitepager.InfinitePagerAdapter
import app.util.ToastUtils
import com.zalnevan.dotdrip.common.widget.MeasuredListView
import com.zalnevan.dotdrip.modules.calendar.widget.InfiniteViewPager
import app.datetime.copyCalendar
import java.util.Calendar

class CalendarMonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : InfiniteViewPager(context, attrs), DateSelectListener {

    @JvmField
    var eventListener: MonthViewEvents? = null

    fun setMonthViewEvent(event: MonthViewEvents?) {
        eventListener = event
    }

    /** 是否启用自动高度动画（周数变化时平滑过渡） */
    private var autoResizeAnimation = true

    /**
     * Read only by adjustPageHeight, so a change applies from its next call.
     */
    fun setAutoResizeAnimation(enabled: Boolean) {
        autoResizeAnimation = enabled
    }

    /**
     * Set only by selectDate when it pages to another month, then cleared in onPageSelected, which
     * posts recenterTask once for that jump.
     */
    private var needsRecenter = false
    var weekStart = 0
    private val today: Calendar = Calendar.getInstance()
    private var currentCalendar: Calendar = Calendar.getInstance()
    /**
     * Months from CalendarUtils.TODAY to the calendar at construction; onPageSelected adds pager
     * movement to it to get currentPosition.
     */
    private var initialPosition = 0
    private var currentPosition = 0
    private val pageChangeListener = MonthPageChangeListener()
    private val recenterTask = MonthRefreshRunnable(this)
    /**
     * Exactly three adapters: adapter i backs listViews[i], and each reports picked days back to
     * this view.
     */
    private val calendarAdapters = Array(3) {
        CalendarWeekAdapter(context, today, null).also { it.listener = this }
    }
    /**
     * lastPage is the raw pager position last handled; currentAdapterIndex is its real page among
     * the three, i.e. the adapter showing the current month.
     */
    private var lastPage = 0
    private var currentAdapterIndex = 0

    val currentShowCalendar: Calendar
        get() = currentCalendar

    init {
        weekStart = CalendarUtils.getWeekStart()
        initialPosition = CalendarUtils.monthsBetween(CalendarUtils.TODAY, currentCalendar)
        currentPosition = initialPosition

        val listViews = Array<ListView>(3) { i ->
            MeasuredListView(context).apply {
                isVerticalScrollBarEnabled = false
                setDivider(null)
                dividerHeight = 0
                setSelector(zalnevan.calendar.R.color.transparent)
                layoutParams = ViewGroup.LayoutParams(-1, -2)
                overScrollMode = OVER_SCROLL_NEVER
                adapter = calendarAdapters[i]
            }
        }

        // today and currentCalendar are both created from the current time, so this is typically
        // 0.
        val offset = CalendarUtils.monthsBetween(today.timeInMillis, currentCalendar.timeInMillis)
        setInfiniteAdapter(InfinitePagerAdapter(ViewPagerAdapter(listViews)), offset)
        // Removing first keeps the listener registered once.
        removeOnPageChangeListener(pageChangeListener)
        addOnPageChangeListener(pageChangeListener)

        // Seeds the page bookkeeping so onPageSelected treats this starting position as already
        // handled.
        lastPage = offsetAmount + offset
        currentAdapterIndex = toRealPosition(lastPage)
        currentPosition = initialPosition + offset
        refreshVisibleMonths()

        // Runs later on the UI thread rather than during construction.
        postDelayed(MonthNotifyRunnable(this), 50L)
    }

    /**
     * Returns false for the day already selected, or after a toast for a date outside
     * CalendarUtils.isInDateRange. A date in the shown month only updates the adapters; any other
     * date is copied, needsRecenter is set and the pager moves.
     */
    fun selectDate(date: Calendar, animate: Boolean): Boolean {
        if (CalendarUtils.isSameDay(currentCalendar, date)) return false

        val currentMonth = CalendarUtils.plusMonths(currentPosition)
        if (CalendarUtils.isSameMonth(date, currentMonth)) {
            notifyAdapters(date)
            return true
        }

        if (CalendarUtils.isInDateRange(date)) {
            currentCalendar = date.copyCalendar()
            needsRecenter = true
            // The target page is the month distance from today, e.g. today in March and date in
            // May of the same year gives 2.
            setCurrentItem(CalendarUtils.monthsBetween(today.timeInMillis, date.timeInMillis), animate)
            return true
        }

        ToastUtils.showTextToast("查询范围只能在1901~%22099年之间")
        return false
    }

    /**
     * With a null date the adapters are only redrawn.
     */
    fun notifyAdapters(date: Calendar?) {
        for (adapter in calendarAdapters) {
            date?.let { adapter.dispatchSelection(it) }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The adapter at currentAdapterIndex gets the current month, the next one gets the following
     * month, and the last gets the previous month. With currentAdapterIndex 2 and size 3, adapter
     * 2 shows the current month, 0 the next and 1 the previous. Each adapter also receives the
     * current month number and the selected day.
     */
    fun refreshVisibleMonths() {
        val currentMonth = CalendarUtils.plusMonths(currentPosition)
        val month = currentMonth.get(Calendar.MONTH)
        val year = currentMonth.get(Calendar.YEAR)
        val size = calendarAdapters.size

        // At the ends of the supported range the neighbouring pages wrap around to the other end
        if (year == 2099 && month == Calendar.DECEMBER) {
            val date = Calendar.getInstance()
            date[2099, Calendar.DECEMBER] = 1
            calendarAdapters[currentAdapterIndex % size].updateWeekRange(date, weekStart, month, currentCalendar)

            // Month 1 is February, so after December 2099 the next page wraps to February 1901 and
            // the previous page is November 2099.
            date.set(1901, 1, 1)
            calendarAdapters[(currentAdapterIndex + 1) % size].updateWeekRange(date, weekStart, month, currentCalendar)

            date[2099, Calendar.NOVEMBER] = 1
            calendarAdapters[(currentAdapterIndex + 2) % size].updateWeekRange(date, weekStart, month, currentCalendar)
        } else if (year == 1901 && month == Calendar.FEBRUARY) {
            val date = Calendar.getInstance()
            date[1901, Calendar.FEBRUARY] = 1
            calendarAdapters[currentAdapterIndex % size].updateWeekRange(date, weekStart, month, currentCalendar)

            // Month 2 is March: the next page is March 1901, and the previous page wraps to
            // December 2099.
            date.set(1901, 2, 1)
            calendarAdapters[(currentAdapterIndex + 1) % size].updateWeekRange(date, weekStart, month, currentCalendar)

            date[2099, Calendar.DECEMBER] = 1
            calendarAdapters[(currentAdapterIndex + 2) % size].updateWeekRange(date, weekStart, month, currentCalendar)
        } else {
            for (i in 0 until size) {
                val adapterIdx = (currentAdapterIndex + i) % size
                // The last page holds the previous month
                val offset = if (i == size - 1) {
                    currentPosition - 1
                } else {
                    currentPosition + i
                }
                val monthDate = CalendarUtils.plusMonths(offset)
                calendarAdapters[adapterIdx].updateWeekRange(monthDate, weekStart, month, currentCalendar)
            }
        }
    }

    /**
     * Target height is one week row times the number of weeks in currentCalendar's month, e.g. 6
     * weeks at 48 px gives 288. If pageActualHeight is not positive, the view's own height is used
     * as the start.
     */
    fun adjustPageHeight() {
        val weeks = CalendarUtils.weeksInMonth(currentCalendar.timeInMillis, weekStart)
        val itemHeight = ResourceUtils.getDimension2(zalnevan.calendar.R.dimen.calendar_simple_week_view_height).toInt()
        var currentHeight = pageActualHeight
        val targetHeight = itemHeight * weeks

        if (currentHeight <= 0) {
            currentHeight = height
        }

        // With no usable starting height, or no change, the else branch sets the target directly
        // without animating.
        if (currentHeight > 0 && currentHeight != targetHeight) {
            if (autoResizeAnimation) {
                val animator = ValueAnimator.ofInt(currentHeight, targetHeight)
                animator.duration = 200L
                animator.addUpdateListener(PageHeightAnimator(this))
                animator.start()
                requestLayout()
            } else {
                pageActualHeight = targetHeight
                requestLayout()
            }
        } else {
            pageActualHeight = targetHeight
            requestLayout()
        }
    }

    /**
     * Called by the adapters. A pick in the shown month is stored as a copy and reported; with
     * type 1, picking the already selected day again also fires onUserDateSelected. A day from
     * another month is posted to SelectDayRunnable instead.
     */
    override fun onDateSelected(date: Calendar, type: Int) {
        val currentMonth = CalendarUtils.plusMonths(currentPosition)
        if (CalendarUtils.isSameMonth(currentMonth, date)) {
            // Captured before reassignment so the repeat check compares against the old selection.
            val previous = currentCalendar
            currentCalendar = date.copyCalendar()
            eventListener?.onDateSelected(currentCalendar)
            if (type == 1 && CalendarUtils.isSameDay(previous, date)) {
                eventListener?.onUserDateSelected(date)
            }
        } else {
            post(SelectDayRunnable(this, date))
        }
    }

    private inner class MonthPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {
            // State 0 is ViewPager's idle state. Idle re-posts recenterTask after 50 ms; any other
            // state cancels a pending run, so it runs only once scrolling settles.
            if (state == 0) {
                removeCallbacks(recenterTask)
                postDelayed(recenterTask, 50L)
            } else {
                removeCallbacks(recenterTask)
            }
        }

        override fun onPageSelected(position: Int) {
            // Repeated reports of the same position are ignored.
            if (position == lastPage) return
            lastPage = position
            currentAdapterIndex = toRealPosition(position)
            val offset = lastPage - offsetAmount + initialPosition
            val total = CalendarUtils.TOTAL_MONTHS
            // Kotlin's % keeps the sign of the dividend, so an offset of -1 gives -1 here and is
            // wrapped to TOTAL_MONTHS - 1 below.
            currentPosition = offset % total
            if (currentPosition < 0) {
                currentPosition += total
            }
            if (needsRecenter) {
                needsRecenter = false
                post(recenterTask)
            }
        }
    }

    /**
     * onDateSelected fires for every pick within the shown month; onUserDateSelected fires only
     * for a type 1 repeat pick of the selected day.
     */
    interface MonthViewEvents {
        fun onDateSelected(date: Calendar)
        fun onUserDateSelected(date: Calendar)
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
