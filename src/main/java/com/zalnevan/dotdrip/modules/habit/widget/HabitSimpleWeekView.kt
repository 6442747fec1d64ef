/*
 * Renders one week as seven columns, each with a day number, an optional label below it, an
 * optional corner mark bitmap and an optional dot, plus round backgrounds for today and the
 * selected day. setWeek walks seven consecutive days from the given start, fills dayCells and
 * dayFlags, and records the today and selected column indices. onDraw only reads that state and
 * splits viewWidth minus padding into seven equal columns. setSelectedDay recomputes only the
 * selected column against the stored week start, so it finds a column only after setWeek has run.
 */
package com.zalnevan.dotdrip.modules.habit.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import app.agenda2.HolidayCache
import app.calendar.core.CalendarUtils
import app.calendar.data.DayColors
import app.calendar.data.DayLabelProvider
import app.datetime.copyCalendar
import app.font.AppFonts
import app.resource.ResourceUtils
import app.util.dpToPx
import java.util.Calendar
import zalnevan.calendar.R
import kotlin.math.abs
import kotlin.math.absoluteValue

/**
 * 迷你日历 - 一周
 */
class HabitSimpleWeekView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {

        /**
         * 本日历的高度
         * [R.dimen.calendar_simple_week_view_height]
         */
        @Deprecated("")
        private val DEFAULT_HEIGHT: Float =
            ResourceUtils.getDimension2(R.dimen.calendar_simple_week_view_height)

        /**
         * 日期文字的尺寸
         */
        @Deprecated("")
        private val DATE_TEXT_SIZE: Float = dpToPx(15f)


        /**
         * 农历、节日文本的尺寸
         */
        @Deprecated("")
        private val SUB_TEXT_SIZE: Float = dpToPx(10f)

        /**
         * 角标的偏移
         */
        @Deprecated("")
        private val ICON_OFFSET = dpToPx(2f)

        /**
         * 选中圆框上边距
         */
        @Deprecated("")
        val SELECTION_TOP_MARGIN: Float = dpToPx(5f)

        /**
         * 本日历底部Margin
         */
        @Deprecated("")
        val BOTTOM_MARGIN: Float = dpToPx(5f)
    }

    /**
     * 角标类型为2时绘制的图片
     */
    var dotBitmap: Bitmap? = null

    /**
     * 角标类型为1时绘制的图片
     */
    var checkBitmap: Bitmap? = null

    /**
     * 是否绘制不是当前月的日期
     */
    var drawUnFocusDay: Boolean = false

    /**
     * 视图宽
     */
    internal var viewWidth = 0f

    /**
     * 视图高
     */
    var weekViewHeight: Float = DEFAULT_HEIGHT
        /**
         * Starts at the resource dimension and is reloaded from it in each setWeek; onMeasure
         * always reports this value as the height.
         */
        private set

    /**
     * 2位数宽度的一半
     * 用于角标偏移位置计算
     */
    private var digitHalfWidth = 0f

    /**
     * 本周第一天
     * 保存的是参数的副本
     */
    var weekStartDay: Calendar? = null
        /**
         * Holds the result of copyCalendar on the setWeek argument, and setSelectedDay reads it to
         * locate the selected column.
         */
        private set

    /**
     * 选中日期
     */
    private var selectedDay: Calendar? = null

    /**
     * 绘制日期文字
     */
    private val dateTextPaint = Paint()

    /**
     * 本日历的文字深色色值
     */
    private val textColor = Color.parseColor("#333333")

    /**
     * 本日历的文字浅色色值
     */
    private val textColorFaded = Color.parseColor("#33333333")

    /**
     * 本日历周末的文字深色色值
     */
    private val weekendTextColor = Color.parseColor("#333333")

    /**
     * 本日历周末的文字浅色色值
     */
    private val weekendTextColorFaded = Color.parseColor("#33333333")

    /**
     * 绘制农历和节日
     */
    private val lunarTextPaint = Paint()

    /**
     * 本日历农历和节日文本的颜色
     */
    private val lunarColor = Color.parseColor("#999999")

    /**
     * 绘制角标的画笔
     */
    private val markPaint = Paint()

    /**
     * 绘制选中日背景圆的画笔
     */
    private val selectedDayPaint = Paint()

    /**
     * 本日历选中背景颜色
     */
    private val selectedColor = Color.parseColor("#49AEFF")

    /**
     * 绘制今天背景圆的画笔
     */
    private val todayPaint = Paint()

    /**
     * 本日历今天的颜色
     */
    private val todayColor = Color.parseColor("#49AEFF")
    /**
     * 今天未被选中时的背景颜色
     */
    private val todayBgColor = Color.parseColor("#1949AEFF")

    /**
     * 绘制日程点的画笔
     */
    private val dotPaint = Paint()

    /**
     * 点的半径
     */
    private val dotRadius = dpToPx(2.5f)

    /**
     * 今天所在位置
     */
    private var todayIndex: Int = -1

    /**
     * 选中位置
     */
    var selectedIndex: Int = -1

    /**
     * 今日绘制范围
     */
    private val todayRect: RectF = RectF()

    /**
     * 选中绘制范围
     */
    private val selectedRect: RectF = RectF()

    /**
     * 绘制范围
     */
    private val markRect: RectF = RectF()

    init {
        // applyPaintStyle centre-aligns every text paint by default, so each drawText x in onDraw
        // is a column centre.
        dateTextPaint.applyPaintStyle(
            textSize = DATE_TEXT_SIZE,
            color = textColor,
            style = Paint.Style.FILL,
            typeface = AppFonts.typeface
        )
        lunarTextPaint.applyPaintStyle(
            textSize = SUB_TEXT_SIZE,
            color = lunarColor,
            style = Paint.Style.FILL,
        )
        markPaint.applyPaintStyle(
            textSize = SUB_TEXT_SIZE,
            color = lunarColor,
            style = Paint.Style.FILL,
        )
        selectedDayPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = selectedColor
        }
        todayPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = todayColor
        }
        dotPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        //计算2位数的宽度
        Rect().let {
            // Half the pixel width of two digits in the date paint; setWeek uses it to place marks
            // clear of the day number.
            dateTextPaint.getTextBounds("88", 0, 2, it)
            digitHalfWidth = it.width() / 2.0f
        }
    }

    private fun Paint.applyPaintStyle(
        textSize: Float,
        color: Int,
        style: Paint.Style,
        bold: Boolean = false,
        strokeAntiAlias: Boolean = true,
        textAlign: Paint.Align? = Paint.Align.CENTER,
        typeface: Typeface? = null
    ) {
        this.apply {
            isFakeBoldText = bold
            isAntiAlias = strokeAntiAlias
            this.textSize = textSize
            this.color = color
            this.style = style
            this.textAlign = textAlign
            // The typeface is replaced only when one is passed, so paints set up without it keep
            // their default.
            typeface?.let {
                this.typeface = it
            }
        }
    }

    /**
     * 每一天的Model
     */
    internal class DayCell {

        var dayText: String = ""
        var subText: String? = null
        var subTextColor: Int = 0

        /**
         * Horizontal distance from the column centre to the mark bitmap's left edge, chosen in
         * setWeek by the number of digits in the day.
         */
        var subTextOffset = 0f
        /**
         * 0 means no mark; onDraw draws checkBitmap for 1 and dotBitmap for 2, and nothing for
         * other values.
         */
        var markType: Int = 0

        /**
         * 是否在当前月
         */
        var isInCurrentMonth = false

        /**
         * 是否是周六周日
         */
        var isWeekend = false

    }

    /**
     * 一周每天的绘制信息
     */
    internal val dayCells = Array(7) { DayCell() }

    /**
     * 每天的日程标记
     */
    private val dayFlags = Array(7) { 0 }

    /**
     * 设置选中日期
     */
    fun setSelectedDay(calendar: Calendar?) {
        // The selection is cleared first, so if weekStartDay is unset or the date falls outside
        // the stored week, selectedIndex stays -1 and no selection circle is drawn.
        selectedDay = calendar?.copyCalendar()
        selectedIndex = -1

        //在这里获取一下选中日期的Index
        weekStartDay?.let { weekStart ->
            var day = weekStart.copyCalendar()
            // Walks the seven days from the week start, and the index whose day matches becomes
            // the selected column.
            repeat(7) { index ->
                if (CalendarUtils.isSameDay(day, selectedDay)) {
                    selectedIndex = index

                }
                day.add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        invalidate()
    }

    /**
     * 一周日期
     */
    fun setWeek(
        weekStartDay: Calendar,
        selected: Calendar?,
        reset: Boolean = true,
        drawTail: Boolean = true
    ) {

        weekViewHeight = ResourceUtils.getDimension2(R.dimen.calendar_simple_week_view_height)

        // Set selected
        selectedDay = selected?.copyCalendar()

        this.weekStartDay = weekStartDay.copyCalendar()
        // Both indices are reset so that a column from a previous week cannot stay highlighted
        // when the new week contains neither today nor the selection.
        todayIndex = -1
        selectedIndex = -1

        // Inside run, the receiver is the weekStartDay parameter, which shadows the property of
        // the same name.
        weekStartDay.run {
            var day = copyCalendar()
            // Today is read once, when setWeek runs, so the today circle does not move on its own
            // if the date changes later.
            val today = Calendar.getInstance()

            repeat(7) { index ->
                val dayCell = dayCells[index]

                dayCell.isInCurrentMonth = (drawTail) || (day.get(Calendar.MONTH) == -1)

                //是否是周末
                dayCell.isWeekend = day[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY
                        || day[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY

                // The label qualifies selectedDay with the view, making clear that it is the field
                // just set and not something on the Calendar receiver.
                if (CalendarUtils.isSameDay(day, this@HabitSimpleWeekView.selectedDay)) {
                    selectedIndex = index
                }
                if (CalendarUtils.isSameDay(day, today)) {
                    todayIndex = index
                }

                //绘制文本
                val dayOfMonth = day[Calendar.DAY_OF_MONTH]
                dayCell.dayText = dayOfMonth.toString()
                //清空角标
                dayCell.markType = 0
                dayCell.subTextOffset = 0.0f

                // A label counts only if hasText() is true; otherwise the fallback blanks subText
                // so that onDraw skips it.
                DayLabelProvider.getLabel(day)?.takeIf { it.hasText() }?.let { label ->
                    dayCell.subText = label.text
                    dayCell.subTextColor = label.color

                    // The mark type is assigned only here, so a day without label text never shows
                    // a mark.
                    dayCell.markType = HolidayCache.isHoliday(day)
                    // 根据日期位数确定角标的起始位置
                    val dateInt = dayOfMonth
                    // Two-digit days push the mark out by the full half width and one-digit days
                    // by half of that: with digitHalfWidth 10px, day 15 gets 10px plus ICON_OFFSET
                    // and day 5 gets 5px plus ICON_OFFSET.
                    dayCell.subTextOffset = if (dateInt >= 10) {
                        digitHalfWidth + ICON_OFFSET
                    } else {
                        digitHalfWidth / 2 + ICON_OFFSET
                    }
                } ?: run {
                    dayCell.subText = ""
                    dayCell.subTextColor = 0
                }

                // Stores this date's flags; onDraw draws the dot only when bit 0b10 is set.
                dayFlags[index] = DayColors.colorOfDate(day)
                day.add(Calendar.DAY_OF_MONTH, 1)
            }

            if (selectedIndex != -1) {
                paddingLeft + paddingRight
                paddingLeft
            }

        }

        // With reset false the state is updated without a redraw, leaving invalidation to the
        // caller.
        if (reset) {
            invalidate()
        }

    }

    override fun onDraw(canvas: Canvas) {
        canvas?.let {

            //绘制今日背景块
            if (todayIndex != -1) {
                todayRect.apply {
                    top = SELECTION_TOP_MARGIN
                    bottom = weekViewHeight - (SELECTION_TOP_MARGIN / 2.0f)
                    //每天所在的区域宽度
                    val dayWidth =
                        (viewWidth - paddingLeft - paddingRight) / 7

                    // Columns are equal slices of the width inside the padding: with 700px and no
                    // padding each is 100px, and column 2 is centred at 250.
                    val centerX = dayWidth * (todayIndex + 0.5f) + paddingLeft
                    // The width is made equal to the rect's height and the corner radius below is
                    // half that height, so the rounded rect comes out as a circle.
                    left = centerX - height() / 2.0f
                    right = centerX + height() / 2.0f
                }
                val circleRadius = todayRect.height() / 2.0f

                todayPaint.style = Paint.Style.FILL
                
                // A selected today uses the solid colour, while an unselected today gets the
                // translucent tint.
                if (todayIndex == selectedIndex) {
                    todayPaint.color = todayColor
                } else {
                    todayPaint.color = todayBgColor
                }

                // Today's circle is hidden for a day outside the current month unless
                // drawUnFocusDay is set.
                if (drawUnFocusDay || dayCells[todayIndex].isInCurrentMonth) {
                    it.drawRoundRect(todayRect, circleRadius, circleRadius, todayPaint)
                }
            }

            //绘制选中背景块
            if (selectedIndex != -1 && selectedIndex != todayIndex) {
                selectedRect.apply {
                    top = SELECTION_TOP_MARGIN
                    bottom = weekViewHeight - (SELECTION_TOP_MARGIN / 2.0f)

                    //每天所在的区域宽度
                    val dayWidth =
                        (viewWidth - paddingLeft - paddingRight) / 7
                    val centerX = dayWidth * (selectedIndex + 0.5f) + paddingLeft
                    left = centerX - height() / 2.0f
                    right = centerX + height() / 2.0f
                }
                val circleRadius = selectedRect.height() / 2.0f

                //绘制圆底
                selectedDayPaint.style = Paint.Style.FILL
                selectedDayPaint.color = selectedColor

                it.drawRoundRect(selectedRect, circleRadius, circleRadius, selectedDayPaint)
            }

            //日历底部线的Y坐标
            val bottomLineY = weekViewHeight - SELECTION_TOP_MARGIN
            // Layout runs upward from the bottom: with a 60px height and 5px margins, the bottom
            // line is at 55, the dot line at 52.5 and the reference y at 50. The label baseline
            // sits 1dp plus its descent above y, and the date baseline sits a full label text
            // height plus the date descent above that.
            val halfBottomMargin = BOTTOM_MARGIN / 2.0f
            //日程点所在的Y坐标
            val dotLineY = bottomLineY - halfBottomMargin
            val y = dotLineY - halfBottomMargin

            //农历文字高度
            val dayTextHeight = abs(lunarTextPaint.ascent() - lunarTextPaint.descent())
            //绘制农历的y坐标
            val subTextBaseLine = y - dpToPx(1f) - abs(lunarTextPaint.descent())
            //绘制日期的y坐标
            val dateTextBaseLine = y - dpToPx(1f) - dayTextHeight -
                    dateTextPaint.descent().absoluteValue
            //角标的y坐标
            val markTop = dateTextBaseLine - DATE_TEXT_SIZE

            //一周的区域结束位置
            val weekAreaEnd = viewWidth - paddingLeft - paddingRight

            //绘制日期、农历和角标
            repeat(7) { index ->
                val dayCell = dayCells[index]

                //每一天绘制区域的X坐标
                val itemCenterX =
                    (weekAreaEnd * (index * 2 + 1) / (7 * 2)).toFloat() + paddingLeft

                // The column centre is (2 * index + 1) / 14 of the inner width plus the left
                // padding: with 700px and no padding, index 0 is at 50 and index 6 at 650. Days
                // outside the month are drawn only when drawUnFocusDay is set.
                if (drawUnFocusDay || dayCell.isInCurrentMonth) {
                    //绘制日期
                    val textColor = if (index == selectedIndex) {
                        // The selected day's text is white to show on its filled circle; other
                        // days take the dark or faded colour depending on whether they are in the
                        // current month.
                        Color.WHITE
                    } else if (dayCell.isInCurrentMonth) {
                        if (dayCell.isWeekend) {
                            weekendTextColor
                        } else {
                            textColor
                        }
                    } else {
                        if (dayCell.isWeekend) {
                            weekendTextColorFaded
                        } else {
                            textColorFaded
                        }
                    }
                    dateTextPaint.color = textColor

                    it.drawText(dayCell.dayText, itemCenterX, dateTextBaseLine, dateTextPaint)

                    //绘制副标，农历或节日
                    if (dayCell.subText?.isNotEmpty() == true) {
                        run {
                            lunarTextPaint.color = if (index == selectedIndex) {
                                Color.WHITE
                            } else {
                                dayCell.subTextColor
                            }

                            // Alpha is set after the colour because assigning color also replaces
                            // alpha; days outside the month use 255 / 5 = 51.
                            val alpha = if (dayCell.isInCurrentMonth) 255 else 255 / 5
                            lunarTextPaint.alpha = alpha
                            it.drawText(
                                dayCell.subText!!,
                                itemCenterX,
                                subTextBaseLine,
                                lunarTextPaint
                            )
                        }
                    }
                    // The mark's left edge is offset from the column centre by subTextOffset so it
                    // sits right of the day number, and its top is one date text size above the
                    // date baseline.
                    markRect.left = itemCenterX + dayCell.subTextOffset
                    markRect.top = markTop

                    //绘制角标
                    markPaint.alpha = if (dayCell.isInCurrentMonth) 255 else 255 / 5
                    // The bitmap is drawn into a rect the size of the bitmap itself, so it is not
                    // scaled; a null bitmap for the type means no mark.
                    if (dayCell.markType == 2 && dotBitmap != null) {
                        markRect.right = (markRect.left + dotBitmap!!.width)
                        markRect.bottom = (markRect.top + dotBitmap!!.height)
                        it.drawBitmap(dotBitmap!!, null, markRect, markPaint)
                    } else if (dayCell.markType == 1 && checkBitmap != null) {
                        markRect.right = (markRect.left + checkBitmap!!.width)
                        markRect.bottom = (markRect.top + checkBitmap!!.height)
                        it.drawBitmap(checkBitmap!!, null, markRect, markPaint)
                    }

                    //绘制小红点
                    val dayFlag = dayFlags[index]
                    // Kotlin's infix and binds tighter than the comparison, so this tests (dayFlag
                    // and 2) > 0: a flag of 3 draws the dot, and a flag of 1 does not.
                    if (dayFlag > 0 && dayFlag and 0b10 > 0) {
                        // The selected day gets a white dot to show on its circle; other days use
                        // DayColors.colorForType(2).
                        val color = if (selectedIndex == index) {
                            Color.WHITE
                        } else {
                            DayColors.colorForType(2)
                        }

                        dotPaint.color = color
                        val cx = itemCenterX
                        // The dot is centred 1dp below dotLineY.
                        val cy = dotLineY + dpToPx(1f)
                        val dotRadius = dotRadius
                        it.drawCircle(cx, cy, dotRadius, dotPaint)
                    }
                }

            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height ignores the height spec and always follows weekViewHeight, while the width
        // takes the size offered by the width spec.
        val height = weekViewHeight.toInt()
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // viewWidth feeds the seven column widths that onDraw computes.
        viewWidth = w.toFloat()

        if (selectedIndex != -1) {
            paddingLeft + paddingRight
            paddingLeft
        }

    }

}
