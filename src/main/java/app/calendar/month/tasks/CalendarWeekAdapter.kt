/*
 * Supplies one row view per week of a single month and turns taps on those rows into date
 * selections. Row n shows the week starting 7n days after baseDate, which comes from
 * CalendarUtils.startOfFirstWeek for the month and weekStart. selectedDate is drawn and reported
 * to the listener only while this adapter's month equals currentMonth, which callers set through
 * updateWeekRange. Taps go through a GestureDetector that reports only single taps, then
 * SimpleWeekView.getDateAt maps them to a date.
 */
package app.calendar.month.tasks

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.calendar.core.CalendarUtils
import app.calendar.listener.DateSelectListener
import app.resource.ResourceUtils
import com.zalnevan.dotdrip.modules.calendar.widget.SimpleWeekView
import app.datetime.copyCalendar
import java.util.Calendar
import zalnevan.calendar.R

/**
 * 日历月份周列适配器
 */
class CalendarWeekAdapter(private val context: Context, firstDay: Calendar,
                          calendar: Calendar?) : BaseAdapter(), View.OnTouchListener {
    /**
     * 日期变更监听器
     */
    var listener: DateSelectListener? = null

    /**
     * updateWeekRange replaces this value and rebuilds startDate and baseDate when it changes.
     */
    private var weekStart = CalendarUtils.getWeekStart()
    private var startDate: Calendar
    /**
     * Null until a selection is dispatched, and passed to rows only for the current month.
     */
    private var selectedDate: Calendar? = null
    private var baseDate: Calendar
    private val gestureDetector = GestureDetector(this.context, TapGestureListener())
    private var workBitmap = ResourceUtils.getBitmap(R.mipmap.icon_holiday_work)
    private var restBitmap = ResourceUtils.getBitmap(R.mipmap.icon_holiday_rest)

    private var weekHeight =
        ResourceUtils.getDimension2(R.dimen.calendar_simple_week_view_height)
    /**
     * A zero-based month index, compared with startDate's month field to decide whether selections
     * are reported and drawn.
     */
    private var currentMonth: Int

    init {
        this.startDate =
            CalendarUtils.firstDayOfMonth(firstDay.timeInMillis)!!
        this.baseDate = CalendarUtils.startOfFirstWeek(
            firstDay.timeInMillis,
            this.weekStart
        )
        // get(2) reads Calendar.MONTH, so currentMonth starts equal to this adapter's own month.
        this.currentMonth = this.startDate.get(2)
    }

    /**
     * With null, today is chosen when it falls in this month and the month's first day otherwise;
     * the call reports with type 0.
     */
    fun selectDate(calendar: Calendar?) {
        if (calendar != null) {
            dispatchSelection(calendar)
        } else {
            val today = Calendar.getInstance()
            if (CalendarUtils.isSameMonth(this.startDate, today)) {
                dispatchSelection(today)
            } else {
                dispatchSelection(this.startDate)
            }
        }
    }

    fun updateWeekRange(
        firstDay: Calendar?,
        weekStart: Int,
        currentMonth: Int,
        calendar: Calendar?
    ) {
        this.currentMonth = currentMonth
        var today: Calendar? = null
        if (calendar != null) {
            // A requested date outside firstDay's month is dropped, so selectDate falls back to
            // today or the first day.
            today = if (firstDay == null || !CalendarUtils.isSameMonth(firstDay, calendar)) {
                null
            } else {
                calendar
            }
        }
        // A rebuild happens only when the month start or week start changes; firstDay must then be
        // non-null, and a firstDay that is not its month's first day always counts as a change.
        if (!CalendarUtils.isSameDay(firstDay, this.startDate)
            || this.weekStart != weekStart
        ) {
            this.weekStart = weekStart
            this.selectedDate = calendar?.let { it.copyCalendar() }
            this.startDate = CalendarUtils.firstDayOfMonth(
                firstDay!!.timeInMillis
            )!!
            this.baseDate = CalendarUtils.startOfFirstWeek(
                this.startDate.timeInMillis,
                this.weekStart
            )!!
            selectDate(today)
        } else {
            selectDate(today)
        }
    }

    fun dispatchSelection(calendar: Calendar?, type: Int = 0) {
        // tempYear holds startDate's Calendar.MONTH value, which is compared with currentMonth
        // below.
        val tempYear = this.startDate.get(2)
        var tempDate: Calendar? = null
        if (calendar != null) {
            tempDate = calendar.copyCalendar()
        }
        // A null date selects the month's first day.
        if (tempDate == null) {
            tempDate = this.startDate!!.copyCalendar()
        }

        this.selectedDate = tempDate
        // When the months differ, the selection is stored without calling the listener.
        if (tempYear == this.currentMonth && this.listener != null) {
            this.listener!!.onDateSelected(this.selectedDate!!, type)
        }
    }

    /**
     * The row count comes from CalendarUtils.weeksInMonth, so it changes with weekStart.
     */
    override fun getCount(): Int {
        return CalendarUtils.weeksInMonth(
            this.startDate.timeInMillis,
                weekStart
        )
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled rows are reused as they are; only newly created rows get the bitmaps, layout
        // params and touch listener.
        var convertView = convertView as SimpleWeekView?

        if (convertView == null) {
            convertView = SimpleWeekView(this.context)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val weekView = convertView
            weekView.badgeBitmap = this.workBitmap
            weekView.markBitmap = this.restBitmap
            weekView.layoutParams = layoutParams
            // Clickable, so the row keeps receiving the gesture after onTouch returns false for
            // the down event.
            weekView.isClickable = true
            weekView.setOnTouchListener(this)
            weekView.setDrawUnFocusDay(false)
        }
        val startOfWeek = this.baseDate.copyCalendar()
        // Row n starts 7n days after baseDate; for example, row 2 starts 14 days after it.
        startOfWeek.add(Calendar.DATE, 7 * position)
        val month = this.startDate.get(2)
        // Rows bound while this month is not currentMonth get no selection, so nothing is
        // highlighted.
        if (this.currentMonth != month) {
            convertView.bindWeek(
                startOfWeek,
                null as Calendar?,
                weekHeight,
                month
            )
        } else {
            convertView.bindWeek(
                startOfWeek,
                this.selectedDate,
                weekHeight,
                month
            )
        }

        convertView!!.requestLayout()
        return convertView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        var success = false
        if (event == null) return false
        if (view is SimpleWeekView) {
            // This is true only for a single tap, since TapGestureListener returns false from
            // every other callback; scrolls and long presses stay unconsumed.
            if (this.gestureDetector.onTouchEvent(event)) {
                val day = view.getDateAt(event.x)
                if (day != null) {
                    // A tap reports type 1, and notifyDataSetChanged rebinds every row with the
                    // new selection.
                    dispatchSelection(day.copyCalendar(), 1)
                    notifyDataSetChanged()
                }
                success = true
            }
        }
        return success
    }

    /**
     * Only onSingleTapUp returns true; onDown returns false, so the detector reports nothing for
     * the down event itself.
     */
    class TapGestureListener : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            return false
        }

        override fun onShowPress(e: MotionEvent) {
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return false
        }
    }
}
