/*
 * Shows a swipeable strip of weeks using three reused SimpleWeekView pages on an
 * InfiniteViewPager, and keeps one selected day in sync across them. When a page is selected, the
 * raw pager position becomes a week index relative to today and a slot in the three-view ring.
 * updateWeekViews then binds that slot to the current week, the next slot to the following week
 * and the last slot to the previous week, and selects a day. Taps reach onTouch from each week
 * view, the gesture detector lets only single taps through, and they become onDateSelected calls
 * that move the highlight and notify listener. trySelectCalendar jumps in code and sets
 * needsRefresh, so the page listener posts refreshRunnable once the target page is selected.
 */
package com.zalnevan.dotdrip.modules.calendar.weeks

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.calendar.core.CalendarUtils
import app.calendar.listener.DateSelectListener
import app.calendar.month.tasks.ViewPagerAdapter
import app.calendar.weeks.tasks.WeekNotifyRunnable
import app.calendar.weeks.tasks.WeekRefreshRunnable
import app.resource.ResourceUtils
import app.ui.infinitepager.InfinitePagerAdapter
import com.zalnevan.dotdrip.modules.calendar.widget.InfiniteViewPager
import com.zalnevan.dotdrip.modules.calendar.widget.SimpleWeekView
import app.datetime.copyCalendar
import java.util.Calendar
import zalnevan.calendar.R

class CalendarWeeksView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : InfiniteViewPager(context, attributeSet), DateSelectListener, View.OnTouchListener {

    companion object {
        const val INITIAL_OFFSET = 0
    }

    // 所有的周视图 目前设置为 3 个
    private var calendarWeekViews: Array<SimpleWeekView>

    // 当前显示的日度周
    private var currentWeekIndex = 0

    // 上次的 position
    private var lastPosition = 0

    /**
     * Slot in calendarWeekViews that holds the page in view, taken from toRealPosition of
     * lastPosition.
     */
    private var currentIndex: Int = 0
    /**
     * Week index at construction; the page listener adds it to a position's distance from
     * offsetAmount to get currentWeekIndex.
     */
    private var todayWeekIndex: Int = 0
    /**
     * Captured once, so trySelectCalendar measures week distances from construction time, not from
     * the current clock.
     */
    private var today: Calendar
    // 当前显示的周
    var currentShowCalendar: Calendar
        private set

    // 需要刷新
    private var needsRefresh = false


    private val pageListener = PageChangeListener()
    /**
     * A single reused instance, so removeCallbacks can drop it before reposting and at most one
     * stays pending.
     */
    private val refreshRunnable = WeekRefreshRunnable(this)

    // 是否绘制非意义的日
    private var drawUnFocusDay = false

    /**
     * Fed only by onTouch; SimpleGestureListener decides which gestures it reports as handled.
     */
    private lateinit var gestureDetector: GestureDetector
    private var holidayWorkIcon: Bitmap? = null
    private var holidayRestIcon: Bitmap? = null

    @JvmField
    var listener: OnWeekEventListener? = null

    /**
     * onSelectedDayChanged fires on every onDateSelected, including calls from updateWeekViews;
     * onSelectedDayClicked fires only when a tap lands on the day already selected.
     */
    interface OnWeekEventListener {
        fun onSelectedDayChanged(selectedDay: Calendar)
        fun onSelectedDayClicked(selectedDay: Calendar)
    }


    init {
        today = Calendar.getInstance()
        currentShowCalendar = Calendar.getInstance()
        todayWeekIndex = CalendarUtils.weekIndex(currentShowCalendar)
        currentWeekIndex = todayWeekIndex
        drawUnFocusDay = true
        gestureDetector = GestureDetector(context, SimpleGestureListener())

        this.isClickable = true
        val workIcon = ResourceUtils.getBitmap(R.mipmap.icon_holiday_work)
        holidayWorkIcon = workIcon
        val restIcon = ResourceUtils.getBitmap(R.mipmap.icon_holiday_rest)
        holidayRestIcon = restIcon

        // Gives InfiniteViewPager.onMeasure a fixed page height, so it skips measuring children.
        this.pageActualHeight = ResourceUtils.getDimension2(R.dimen.calendar_simple_week_view_height).toInt()

        // Every page shares the two holiday bitmaps and sends its touches to onTouch here.
        this.calendarWeekViews = Array(3) {
            SimpleWeekView(context).apply {
                this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                this.badgeBitmap = workIcon
                this.markBitmap = restIcon
                this.isClickable = true
                this.setOnTouchListener(this@CalendarWeeksView)
                this.setDrawUnFocusDay(this@CalendarWeeksView.drawUnFocusDay)
            }
        }

        // The gap between today and the shown day shifts the starting item, lastPosition and
        // currentWeekIndex together, so all three describe the same page.
        val monthOffset = CalendarUtils.monthsBetween(today.timeInMillis, currentShowCalendar.timeInMillis) // 计算今天和当前选中日期的间隔

        val weekPagerAdapter = ViewPagerAdapter(calendarWeekViews)
        // setInfiniteAdapter moves to offsetAmount plus the folded offset, which puts the first
        // page far from position zero so the user can swipe either way.
        setInfiniteAdapter(InfinitePagerAdapter(weekPagerAdapter), INITIAL_OFFSET + monthOffset)

        // Removing first keeps pageListener registered only once.
        removeOnPageChangeListener(pageListener)

        addOnPageChangeListener(pageListener)

        // Set by hand because setCurrentItem above ran before pageListener was added, so
        // onPageSelected never fired for the first page.
        this.lastPosition = offsetAmount + monthOffset
        this.currentIndex = toRealPosition(lastPosition)
        this.currentWeekIndex = todayWeekIndex + monthOffset
        updateWeekViews()
        // Queued at least 50 ms later instead of running inside the constructor.
        postDelayed(WeekNotifyRunnable(this), 50L)
    }

    /**
     * Pushes the flag to every week view and invalidates each, so the change shows without waiting
     * for a rebind.
     */
    fun setDrawUnFocusDay(drawUnFocusDay: Boolean) {
        this.drawUnFocusDay = drawUnFocusDay
        for (weekView in calendarWeekViews) {
            weekView.setDrawUnFocusDay(drawUnFocusDay)
            weekView.invalidate()
        }
    }

    fun setWeekViewEvent(listener: OnWeekEventListener?) {
        this.listener = listener
    }

    fun updateWeekViews() {
        // 获取当前周
        val currentWeek = CalendarUtils.plusWeeks(currentWeekIndex)

        // When CalendarUtils.isInMaxWeekRange accepts the current week, the slots wrap: the shown
        // slot gets the max week start, the next slot the min week start and the previous slot the
        // week before the max.
        if (CalendarUtils.isInMaxWeekRange(currentWeek)) {
            // 大于当前 maxWeekStart
            val maxWeekStart = CalendarUtils.getMaxWeekStart()
            calendarWeekViews[currentIndex % calendarWeekViews.size].updateWeek(maxWeekStart, currentShowCalendar)
            val otherMaxWeekStart = CalendarUtils.getMinWeekStart()
            calendarWeekViews[(currentIndex + 1) % calendarWeekViews.size].updateWeek(otherMaxWeekStart, currentShowCalendar)
            val thirdWeekStart = (CalendarUtils.getMaxWeekStart()).also {
                // 往前一周
                it.add(Calendar.WEEK_OF_YEAR, -1)
            }
            calendarWeekViews[(currentIndex + 2) % calendarWeekViews.size].updateWeek(thirdWeekStart, currentShowCalendar)
        } else if (CalendarUtils.isInMinWeekRange(currentWeek)) {
            // 小于当前 minWeekStart
            val minWeekStart = CalendarUtils.getMinWeekStart()
            // Mirror case for isInMinWeekRange: the shown slot gets the min week start, the next
            // slot the week after it and the previous slot the max week start.
            calendarWeekViews[currentIndex % calendarWeekViews.size].updateWeek(minWeekStart, currentShowCalendar)
            val otherMinWeekStart = (CalendarUtils.getMinWeekStart()).also {
                // 往后一周
                it.add(Calendar.WEEK_OF_YEAR, 1)
            }
            calendarWeekViews[(currentIndex + 1) % calendarWeekViews.size].updateWeek(otherMinWeekStart, currentShowCalendar)
            val thirdMaxWeekStart = CalendarUtils.getMaxWeekStart()
            calendarWeekViews[(currentIndex + 2) % calendarWeekViews.size].updateWeek(thirdMaxWeekStart, currentShowCalendar)
        } else {
            // 在范围中
            for (i in calendarWeekViews.indices) {
                // Slot currentIndex+i gets the week i after the current one, except the last slot,
                // which gets the week before; with three views, currentIndex+2 is the slot left of
                // the shown page. E.g. currentIndex 1, week 50: slot 1 shows 50, slot 2 shows 51,
                // slot 0 shows 49.
                var weekIndex = currentWeekIndex + i
                if (i == calendarWeekViews.size - 1) {
                    weekIndex = currentWeekIndex - 1
                }
                val weekStart = CalendarUtils.plusWeeks(weekIndex)
                calendarWeekViews[(currentIndex + i) % calendarWeekViews.size].updateWeek(CalendarUtils.startOfWeek(weekStart.timeInMillis), currentShowCalendar)
            }
        }

        // 选中日期是否在周范围内
        if (CalendarUtils.isSameWeek(currentWeek, currentShowCalendar)) {
            // 选择的日期即为 周范围
            onDateSelected(currentShowCalendar, 0)
        } else {
            // 默认选中该周的第一天
            onDateSelected(CalendarUtils.startOfWeek(currentWeek.timeInMillis), 0)
        }

    }


    /**
     * Sets the highlight on all three views, so neighbours already match when swiped into view.
     */
    fun updateSelectedDay(selectedDay: Calendar) {
        for (weekView in calendarWeekViews) {
            weekView.setSelectedDay(selectedDay)
        }
    }

    /**
     * Moves to the week of the given day, which becomes the one shown, so a later updateWeekViews
     * reports that day and not an older one. Another week is rebound once its page is selected.
     */
    fun trySelectCalendar(calendar: Calendar, smoothScroll: Boolean): Boolean {
        // Returns false when that day is already selected, so the caller knows nothing changed.
        if (CalendarUtils.isSameDay(currentShowCalendar, calendar)) return false
        currentShowCalendar = calendar.copyCalendar()
        // Inside the shown week only the highlight moves and the pages keep their binding.
        if (CalendarUtils.isSameWeek(calendar, CalendarUtils.plusWeeks(currentWeekIndex))) {
            updateSelectedDay(calendar)
        } else {
            needsRefresh = true
            // The week count from today goes in as an item, and the pager override turns it into
            // offsetAmount plus that count folded by the adapter count.
            setCurrentItem(CalendarUtils.weeksBetween(today.timeInMillis, calendar.timeInMillis), smoothScroll)
        }
        return true
    }


    /**
     * type 0 comes from updateWeekViews and type 1 from a tap; any other value skips the highlight
     * but still notifies.
     */
    override fun onDateSelected(selectedDay: Calendar, type: Int) {
        // Read before the overwrite, so a tap can be compared with the day that was selected
        // before it.
        val oldSelectedDay = currentShowCalendar
        this.currentShowCalendar = selectedDay.copyCalendar()
        if (type == 0 || type == 1) {
            updateSelectedDay(selectedDay)
        }
        if (listener != null) {
            listener!!.onSelectedDayChanged(currentShowCalendar)
        }
        if (type == 1) {
            // 是在同一天的点击
            if (CalendarUtils.isSameDay(oldSelectedDay, selectedDay)) {
                if (listener != null) {
                    listener!!.onSelectedDayClicked(selectedDay)
                }
            }
        }
    }

    /**
     * Only events from a SimpleWeekView that the detector reports as handled become selections.
     * Returning false leaves the event to the view itself. A tap where getDateAt gives null is
     * still consumed.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        return if (view is SimpleWeekView) {
            if (gestureDetector.onTouchEvent(event)) {
                val date = view.getDateAt(event.x)
                if (date != null) {
                    onDateSelected(date, 1)
                }
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * Example: todayWeekIndex 1 and position offsetAmount-2 give -1 % TOTAL_WEEKS = -1,
         * because Kotlin's % keeps the dividend's sign, so the fix-up below adds TOTAL_WEEKS and
         * reaches the last week index.
         */
        override fun onPageSelected(position: Int) {
            if (position != this@CalendarWeeksView.lastPosition) {
                this@CalendarWeeksView.lastPosition = position
                this@CalendarWeeksView.currentIndex = toRealPosition(position)
                this@CalendarWeeksView.currentWeekIndex =
                    (position - this@CalendarWeeksView.offsetAmount + this@CalendarWeeksView.todayWeekIndex) % CalendarUtils.TOTAL_WEEKS
                if (this@CalendarWeeksView.currentWeekIndex < 0) {
                    this@CalendarWeeksView.currentWeekIndex += CalendarUtils.TOTAL_WEEKS
                }
                // Only a jump from trySelectCalendar posts the refresh here; ordinary swipes get
                // theirs from the idle-state handler below.
                if (this@CalendarWeeksView.needsRefresh) {
                    this@CalendarWeeksView.needsRefresh = false
                    this@CalendarWeeksView.post(this@CalendarWeeksView.refreshRunnable)
                }
            }
        }

        /**
         * State 0 is ViewPager.SCROLL_STATE_IDLE: once scrolling settles, any pending refresh is
         * replaced by one 50 ms later. While dragging or settling it is cancelled, so pages are
         * not rebound mid-scroll.
         */
        override fun onPageScrollStateChanged(state: Int) {
            if (state == 0) {
                this@CalendarWeeksView.removeCallbacks(this@CalendarWeeksView.refreshRunnable)
                this@CalendarWeeksView.postDelayed(this@CalendarWeeksView.refreshRunnable, 50L)
            } else {
                this@CalendarWeeksView.removeCallbacks(this@CalendarWeeksView.refreshRunnable)
            }
        }
    }

    /**
     * Reports a gesture as handled only on single tap up, so onTouch treats downs, scrolls and
     * flings as not handled.
     */
    class SimpleGestureListener : GestureDetector.OnGestureListener {
        override fun onDown(event: MotionEvent): Boolean {
            return false
        }

        override fun onShowPress(event: MotionEvent) {

        }

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onLongPress(event: MotionEvent) {

        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }
    }
}
