/*
 * Hosts a calendar that switches between a full month grid and a single week row above a schedule
 * list, driven by vertical drags. dispatchTouchEvent records each touch down, and
 * onInterceptTouchEvent claims vertical drags from the children. onTouchEvent then feeds moves to
 * a GestureDetector, whose onScroll calls applyScroll. applyScroll resizes the
 * ScheduleResizeLayout between one week height and the month's full height, and slides the month
 * view up so the shown date's row stays in view. On release, onTouchEvent picks the new state and
 * animates the height through onHeightAnimation, while updateArrowAndLayout applies a state
 * directly; onFinishInflate must run first to find the child views.
 */
package com.zalnevan.dotdrip.uipages.agenda.schedule

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.agenda.schedule.callbacks.CollapseAnimatorListener
import app.agenda.schedule.callbacks.ExpandAnimatorListener
import app.agenda.schedule.callbacks.MonthSelectListener
import app.agenda.schedule.callbacks.ScheduleAnimatorUpdateListener
import app.agenda.schedule.callbacks.ScheduleCalNotifyTask
import app.agenda.schedule.callbacks.ScheduleScrollListener
import app.agenda.schedule.callbacks.WeeksSelectListener
import app.base.adapter.BaseListAdapter
import app.calendar.core.CalendarUtils
import app.resource.ResourceUtils
import app.setting.SettingCache
import app.util.dpToPx

import com.zalnevan.dotdrip.modules.calendar.month.CalendarMonthView
import com.zalnevan.dotdrip.modules.calendar.weeks.CalendarWeeksView
import com.zalnevan.dotdrip.modules.calendar.widget.SimpleWeekHeader
import com.zalnevan.dotdrip.uipages.agenda.schedule.ScheduleResizeLayout.Companion.resize

import java.util.Calendar

/**
 * 日程（月/周）日历容器
 **/
class ScheduleCalContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 日程事件监听
     */
    interface ScheduleEventListener {
        fun onDateSelected(calendar: Calendar)
        fun onVisibilityChanged(visibility: Boolean)
    }

    /**
     * 滑动手势
     */
    class ScheduleGestureListener(private val container: ScheduleCalContainer) :
            GestureDetector.SimpleOnGestureListener() {

        private val mWeekViewHeight = dpToPx(1f)

        /**
         * distanceY is the previous position minus the current one, so it is positive while the
         * finger moves up; returning true marks the event as consumed.
         */
        override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
        ): Boolean {
            ScheduleCalContainer.applyScroll(container, distanceX, distanceY)
            return true
        }

        /**
         * Returning true on down lets the detector keep the gesture and later report onScroll.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    }

    companion object {

        /**
         * STATE_MONTH shows every week row at full height; STATE_WEEK shrinks the layout to one
         * weekHeight and shows the weeks view instead of the month grid.
         */
        private const val STATE_MONTH = 0
        private const val STATE_WEEK = 1

        /**
         * In week state the month view is shifted up by the rows above the shown date, so that row
         * sits at the top of the one-row layout; in month state it is not shifted.
         */
        fun updateMonthViewY(container: ScheduleCalContainer) {
            if (container.state == STATE_WEEK) {
                container.monthView?.y = container.monthViewYPosition
            } else {
                container.monthView?.y = 0f
            }
        }

        /**
         * Acts only in month state. When the layout is more than half a week away from full
         * height, it runs a 50 ms accelerating animation to full height. Example: weekHeight 40
         * and 5 weeks give a target of 200, so heights from 180 to 220 are left as they are.
         */
        fun animateExpand(container: ScheduleCalContainer) {
            if (container.state == STATE_MONTH) {
                container.resizeLayout?.let { layout ->
                    val maxHeight = container.currentMonthWeekCount * container.weekHeight
                    val viewHeight = layout.viewHeight
                    /* 与完整高度相差超过半个周高时才需要动画 */
                    if (Math.abs(viewHeight - maxHeight) > container.weekHeight / 2) {
                        ValueAnimator.ofFloat(viewHeight, maxHeight)
                                .setDuration(50)?.apply {
                                    interpolator = AccelerateInterpolator()
                                    addUpdateListener(ScheduleAnimatorUpdateListener(container))
                                    addListener(CollapseAnimatorListener(container))
                                    start()
                                }
                    }
                }
            }
        }

        /**
         * 设置当前选中日期
         **/
        fun setSelectedCalendar(
                container: ScheduleCalContainer,
                calendar: Calendar,
                smoothScroll: Boolean = false
        ) {
            // Delegates to the month view, so it does nothing before onFinishInflate has found
            // that view.
            container.monthView?.selectDate(calendar, smoothScroll)
        }

        /**
         * Runs on each frame of the release animation. The animated value is the new layout
         * height, and the month view's y moves linearly from 0 at full height to minus the rows
         * above the shown date at one week height.
         */
        fun onHeightAnimation(
                container: ScheduleCalContainer,
                animation: ValueAnimator,
        ) {
            val height = animation.animatedValue as Float
            container.resizeLayout?.let { layout ->

                val pos = container.currentMonthWeekPosition
                val monthHeight = container.currentMonthWeekCount * container.weekHeight - container.weekHeight
                val moveHeight = height - container.weekHeight
                val weekHeightWithDecorations = (pos - 1) * container.weekHeight
                // Example: weekHeight 40, 5 weeks, shown date in row 3 give monthHeight 160 and an
                // offset of 80, so height 200 gives y 0, height 120 gives y -40, and height 40
                // gives y -80.
                val py = (1 - moveHeight / monthHeight) * weekHeightWithDecorations
                container.monthView?.y = -py
                resize(layout, height)
            }
        }

        /**
         * Applies one drag step. The height shrinks by distanceY and is clamped between one
         * weekHeight and the full month height, and the month view is shifted with the same
         * formula as onHeightAnimation. A zero distanceY counts as direction -1, which the release
         * step reads as expanding.
         */
        fun applyScroll(container: ScheduleCalContainer, distanceX: Float, distanceY: Float) {
            /* 重设动画方向 */
            container.scrollDirection = if (distanceY > 0) 1 else -1
            container.resizeLayout?.let { layout ->
                /* 重设动画高度 */
                val monthCount = container.currentMonthWeekCount
                val monthPosition = container.currentMonthWeekPosition
                val maxHeight = monthCount * container.weekHeight
                var height = layout.viewHeight - distanceY
                // Example: weekHeight 40, 5 weeks, current height 60 and distanceY 30 give 30,
                // which is raised to 40; any drag past 200 is held at 200.
                if (height < container.weekHeight) {
                    height = container.weekHeight.toFloat()
                } else if (height > maxHeight) {
                    height = maxHeight
                }
                val offset = (monthPosition - 1) * container.weekHeight.toFloat()
                val monthHeight = maxHeight - container.weekHeight
                val py = (1 - (height - container.weekHeight) / monthHeight) * offset
                container.monthView?.y = -py
                resize(layout, height)
            }
        }

    }

    /* 当前控件的状态 */
    private var state = STATE_MONTH

    /**
     * Minimum vertical movement, in pixels converted from 5 dp, before onInterceptTouchEvent
     * considers taking a drag from the children.
     */
    private val dragThreshold = dpToPx(5f)

    /**
     * Raw screen coordinates of the last down event, compared in onInterceptTouchEvent and cleared
     * to 0 on release.
     */
    private var downX = 0f
    private var downY = 0f

    /* 是否在滑动 */
    private var isScrolling = false

    private var weekHeader: SimpleWeekHeader? = null
    /**
     * Frame holding the month and weeks views; every height change goes through resize on it, and
     * its current height is the starting point for drags and animations.
     */
    private var resizeLayout: ScheduleResizeLayout? = null
    var monthView: CalendarMonthView? = null
    var weeksView: CalendarWeeksView? = null
    var recyclerView: ScheduleRecyclerView? = null
    private var emptyView: View? = null
    private var arrowView: ImageView? = null

    /**
     * Receives only the events the container hands it: the down from dispatchTouchEvent, and
     * moves, ups and cancels from onTouchEvent via handleTouchEnd.
     */
    private val gestureDetector: GestureDetector =
            GestureDetector(context, ScheduleGestureListener(this))
    /**
     * Exposed as a plain field for Java callers; setOnScheduleEvent writes the same field.
     */
    @JvmField var scheduleListener: ScheduleEventListener? = null

    /* 每一周的高度 */
    private val weekHeight: Float =
            ResourceUtils.getDimension2(zalnevan.calendar.R.dimen.calendar_simple_week_view_height)

    /* 基于当前日历判断当前月份占多少行 */
    private val currentMonthWeekCount: Int
        get() {
            // Falls back to 5 rows before the month view is found; otherwise counts the rows of
            // the shown month using the configured week start.
            val view = monthView ?: return 5
            return CalendarUtils.weeksInMonth(view.currentShowCalendar.timeInMillis, CalendarUtils.getWeekStart())
        }

    /* 基于当前日历判断当前日期占第几行 */
    private val currentMonthWeekPosition: Int
        get() {
            // Row of the shown date within its month, counted from 1 with the configured first day
            // of week. A separate Calendar takes the week start, so the shown calendar's own
            // settings are left alone.
            val calendar = currentShowCalendar
            return Calendar.getInstance().apply {
                firstDayOfWeek = CalendarUtils.getWeekStart()
                timeInMillis = calendar.timeInMillis
            }.get(Calendar.WEEK_OF_MONTH)
        }

    /* MonthView 在 Y 轴上的位移 */
    private val monthViewYPosition: Float
        get() = -((currentMonthWeekPosition - 1) * weekHeight)

    /**
     * 获取当前使用展示的日期
     */
    val currentShowCalendar: Calendar
        get() = monthView?.currentShowCalendar ?: Calendar.getInstance()

    /**
     * 当前选中的日期
     */
    var selectedCalendar = CalendarUtils.MIN_DATE

    /**
     * 移动方向
     **/
    var scrollDirection = -1

    /**
     * 周模式下切换为月视图显示，并交给手势识别处理
     */
    fun handleTouchEnd(event: MotionEvent) {
        // During a drag in week state, the month grid replaces the single weeks row so the other
        // rows come into view as the layout grows. The event then goes to the gesture detector,
        // which calls applyScroll on moves.
        if (state == STATE_WEEK) {
            weeksView?.visibility = INVISIBLE
            monthView?.visibility = VISIBLE
        }
        gestureDetector.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The down is recorded here, before children can consume it. The gesture detector
                // then has a start point even when later moves reach onTouchEvent only after
                // onInterceptTouchEvent claims them.
                downX = ev.rawX
                downY = ev.rawY
                gestureDetector.onTouchEvent(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 按当前设置的每周起始日刷新周标题与日历视图
     */
    fun refreshViews() {
        // weekNames is filled in place, one name per column, starting from firstDayOfWeek; the
        // header is then redrawn.
        weekHeader?.run {
            firstDayOfWeek = CalendarUtils.getWeekStart()
            val weekNames = weekNames
            for (i in 0 until weekNames.size) {
                weekNames[i] = CalendarUtils.getWeekdayName(firstDayOfWeek + i, 1)
            }
            invalidate()
        }
        monthView?.run {
            // The month view's week start is read from SettingCache here, while the header and the
            // row calculations use CalendarUtils.getWeekStart().
            weekStart = SettingCache.getSetting(null).getFirstDayOfWeek()
            refreshVisibleMonths()
            notifyAdapters(null)
            adjustPageHeight()
        }
        weeksView?.updateWeekViews()
    }

    /**
     * Posting defers ScheduleCalNotifyTask to a later pass of the view's message queue instead of
     * running it during touch handling.
     */
    fun postVisibilityChange(visibility: Boolean) {
        post(ScheduleCalNotifyTask(this, visibility))
    }

    /**
     * 调整状态改变箭头显示
     */
    fun updateArrowAndLayout() {
        // Sets the views for the current state without animation. Week state shows the weeks view,
        // hides the month view but keeps it shifted to the shown row, and shrinks the layout to
        // one week. Month state restores full height and zero offset. The arrow points down in
        // week state and up in month state.
        val childCount = currentMonthWeekCount
        if (state == STATE_WEEK) {
            weeksView?.visibility = VISIBLE
            monthView?.visibility = INVISIBLE
            monthView?.y = monthViewYPosition
            resizeLayout?.let { resize(it, weekHeight) }
            arrowView?.setImageResource(zalnevan.calendar.R.mipmap.icon_guide_down)
        } else {
            weeksView?.visibility = INVISIBLE
            monthView?.visibility = VISIBLE
            monthView?.y = 0f
            resizeLayout?.let {
                resize(it, childCount * weekHeight)
            }
            arrowView?.setImageResource(zalnevan.calendar.R.mipmap.icon_guide_up)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // A lookup returns null when the id is absent from the inflated layout, which is why every
        // later use of these views goes through a null check.
        weekHeader = findViewById(zalnevan.calendar.R.id.schedule_container_calendar_header)
        resizeLayout = findViewById(zalnevan.calendar.R.id.schedule_container_calendar_contaner)
        monthView = findViewById(zalnevan.calendar.R.id.schedule_container_month_view)
        weeksView = findViewById(zalnevan.calendar.R.id.schedule_container_weeks_view)
        val recyclerContainer: FrameLayout? = findViewById(zalnevan.calendar.R.id.schedule_container_recycler_container)
        recyclerView = findViewById(zalnevan.calendar.R.id.schedule_container_recycler_view)
        emptyView = findViewById(zalnevan.calendar.R.id.schedule_container_empty_view)
        arrowView = findViewById(zalnevan.calendar.R.id.schedule_container_arrow_view)

        monthView?.run {
            setAutoResizeAnimation(false)
            setMonthViewEvent(MonthSelectListener(this@ScheduleCalContainer))
        }

        weeksView?.run {
            setWeekViewEvent(WeeksSelectListener(this@ScheduleCalContainer))
        }

        recyclerView?.run {
            addOnScrollListener(ScheduleScrollListener(this@ScheduleCalContainer))
        }

        // Brings the views into the initial month state once the children are known.
        updateArrowAndLayout()
    }

    /**
     * Once a drag is under way, every event is intercepted. Otherwise a move is claimed only when
     * it is mostly vertical, with dy above dragThreshold and more than twice dx. Downward drags
     * are claimed in week state when the list is empty or at its top, and upward drags in month
     * state. Other such vertical moves return false and stay with the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (isScrolling)
            return true
        when (ev?.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val x = ev.rawX
                val y = ev.rawY
                val dx = Math.abs(x - downX)
                val dy = Math.abs(y - downY)
                if (dy > dragThreshold && dy > dx * 2) {
                    if (y > downY) {
                        recyclerView?.run {
                            if (state == STATE_WEEK
                                    && (childCount == 0 || computeVerticalScrollOffset() == 0)) {
                                return true
                            }
                        }
                    } else if (y < downY && state == STATE_MONTH) {
                        return true
                    }
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            // Reached only when no child took the down; returning true keeps the rest of the
            // gesture in this view.
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // The first move posts true to mark the start of dragging; isScrolling then makes
                // onInterceptTouchEvent claim the remaining events.
                handleTouchEnd(event)
                if (!isScrolling) {
                    postVisibilityChange(true)
                }
                isScrolling = true
                return true
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                handleTouchEnd(event)
                // The distance moved is measured from the starting state's height. Less than one
                // week keeps the state, more than the full height minus two weeks flips it, and
                // anything between follows the last drag direction, where -1 (finger moving down)
                // means month.
                resizeLayout?.let { layout ->
                    /* 平滑过渡 */
                    val endHeight = weekHeight
                    val startHeight = currentMonthWeekCount * weekHeight
                    val viewHeight: Float = layout.viewHeight
                    /* 已滑动的距离 */
                    val animDistanceDiff: Float = when (state) {
                        /* 只显示一行，向下展开的距离 */
                        STATE_WEEK -> viewHeight - endHeight
                        /* 显示全部，向上收缩的距离 */
                        else -> startHeight - viewHeight
                    }
                    /* 触发一点点无论向那边都要弹回 */
                    if (!(animDistanceDiff < endHeight)) {
                        // Example with weekHeight 40 and 5 weeks, so startHeight 200 and endHeight
                        // 40. From month state at height 120 the distance is 80, between 40 and
                        // 120, so scrollDirection decides. At height 70 the distance is 130, which
                        // flips to week state.
                        state = if (animDistanceDiff > startHeight - endHeight * 2) {
                            if (state == STATE_WEEK)
                                STATE_MONTH
                            else
                                STATE_WEEK
                        } else {
                            /* 根据滑动方向决定展开还是收缩 */
                            if (scrollDirection == -1)
                                STATE_MONTH
                            else
                                STATE_WEEK
                        }
                    }
                    // Animates for 75 ms from the current height to the chosen state's height;
                    // ExpandAnimatorListener is attached whichever state was chosen.
                    val animator = ValueAnimator
                            .ofFloat(viewHeight, if (state == STATE_MONTH) startHeight else endHeight)
                            .setDuration(75)?.apply {
                                interpolator = LinearInterpolator()
                                addUpdateListener {
                                    onHeightAnimation(this@ScheduleCalContainer, it)
                                }
                                addListener(ExpandAnimatorListener(this@ScheduleCalContainer))
                            }
                    animator?.start()
                }
                // This reset runs even when resizeLayout is null, and posts false to close the
                // visibility change started on the first move.
                downX = 0f
                downY = 0f
                isScrolling = false
                postVisibilityChange(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 设置监听
     */
    fun setOnScheduleEvent(listener: ScheduleEventListener) {
        scheduleListener = listener
    }

    /**
     * 设置 Recycler Adapter
     */
    fun setScheduleRecyclerAdapter(adapter: BaseListAdapter<*, *>) {
        recyclerView?.adapter = adapter
    }

    /**
     * 设置 Recycler Layout Manager
     */
    fun setScheduleRecyclerLayoutManager(manager: RecyclerView.LayoutManager) {
        recyclerView?.layoutManager = manager
    }

    /**
     * 显示空白页还是内容
     */
    fun setScheduleShowEmptyOrContent(empty: Boolean) {
        if (!empty) {
            recyclerView?.visibility = VISIBLE
            emptyView?.visibility = GONE
        } else {
            recyclerView?.visibility = GONE
            emptyView?.visibility = VISIBLE
        }
    }

}
