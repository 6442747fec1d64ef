/*
 * Draws one week of a calendar as a single row of seven equal columns, each showing a day number,
 * an optional lunar or holiday label, an optional holiday bitmap and up to two marker dots.
 * bindWeek (or updateWeek, which wraps it) walks seven days from weekStartDay and fills the reused
 * dayCells and dayMarks arrays and the today and selected indices. onDraw reads only that cached
 * state plus viewWidth, which onSizeChanged sets, so a week must be bound before drawing.
 * setSelectedDay moves the highlight without rebinding, and getDateAt maps a touch x back to a
 * date.
 */
package com.zalnevan.dotdrip.modules.calendar.widget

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
import app.resource.ResourceUtils
import app.util.dpToPx
import app.font.AppFonts
import app.calendar.core.CalendarUtils
import app.calendar.data.DayColors
import app.calendar.data.DayLabelProvider
import app.agenda2.HolidayCache
import app.datetime.copyCalendar
import java.util.Calendar
import zalnevan.calendar.R
import kotlin.math.abs

class SimpleWeekView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val dayTextPaint: Paint = Paint()
    /**
     * Read by onMeasure, so a new height from bindWeek takes effect on the next measure pass;
     * bindWeek itself does not request one.
     */
    var weekViewHeight = defaultWeekViewHeight
        private set
    /**
     * Date of column 0; each later column is this date plus its index in days.
     */
    var weekStartDay: Calendar? = null
        private set
    private var selectedDay: Calendar? = null
    private var viewWidth = 0f
    private val textColor = Color.parseColor("#333333")
    /**
     * Used for non-weekend day numbers in columns outside the month when those columns are drawn.
     */
    private val textColorFaded = Color.parseColor("#33333333")
    /** 周末的文本颜色 */
    private val weekendTextColor = Color.parseColor("#333333")
    private val weekendTextColorFaded = Color.parseColor("#33333333")
    private val lunarPaint: Paint = Paint()
    private val lunarTextColor = Color.parseColor("#999999")
    private val iconPaint: Paint = Paint()

    /** 选中日期（非今天）的背景 */
    private val rangePaint: Paint = Paint()
    private val accentColor = Color.parseColor("#49AEFF")
    /** 今天的背景 */
    private val selectedPaint: Paint = Paint()
    private val selectedColor = Color.parseColor("#49AEFF")
    /**
     * Background of today's circle when today is not also the selected day.
     */
    private val selectedColorFaded = Color.parseColor("#1949AEFF")
    private val dotPaint: Paint = Paint()
    private val dotRadius = dpToPx(2.5f)
    /**
     * Column of today in this week, or -1 when today falls outside it; recomputed by every
     * bindWeek.
     */
    private var todayIndex: Int = -1
    private var selectedIndex = -1
    private val todayRect = RectF()
    private val selectedRect = RectF()
    private val iconRect = RectF()
    /**
     * Seven cells reused on every bind, one per column in date order, so drawing allocates
     * nothing.
     */
    private val dayCells = Array(7) { DayCell() }
    /**
     * Bit flags per column from DayColors.colorOfDate: bit 1 draws the reminder dot, bit 4 the
     * event dot.
     */
    private val dayMarks = Array(7) { 0 }
    private var halfDigitWidth = 0f
    /**
     * Changed only through setDrawUnFocusDay; bindWeek's parameter of the same name affects only
     * each cell's inMonth flag.
     */
    private var drawUnFocusDay = false
    var markBitmap: Bitmap? = null
    var badgeBitmap: Bitmap? = null

    init {
        // Day numbers use rowGap (16dp) as text size, which onDraw also uses to place the icon row
        // one text height above the day baseline.
        dayTextPaint.applyTextStyle(rowGap, textColor, style = Paint.Style.FILL, typeface = AppFonts.typeface)
        lunarPaint.applyTextStyle(smallTextSize, lunarTextColor, style = Paint.Style.FILL)
        iconPaint.applyTextStyle(smallTextSize, lunarTextColor, style = Paint.Style.FILL)
        rangePaint.isAntiAlias = true
        rangePaint.style = Paint.Style.FILL
        rangePaint.color = accentColor
        selectedPaint.isAntiAlias = true
        selectedPaint.style = Paint.Style.FILL
        selectedPaint.color = selectedColor
        dotPaint.isAntiAlias = true
        dotPaint.style = Paint.Style.FILL
        //一个数字的宽度
        val rect = Rect()
        // Half the width of two digits, i.e. roughly one digit's width; bindWeek uses it to push
        // holiday icons past the right edge of the centred day number.
        dayTextPaint.getTextBounds("88", 0, 2, rect)
        halfDigitWidth = rect.width() / 2f
    }

    /**
     * Per-column data computed by bindWeek and only read by onDraw.
     */
    private class DayCell {
        var inMonth = false
        var weekend = false
        var dayText = ""
        var lunarText: String? = null
        var lunarColor = 0
        var iconType = 0
        /**
         * Added to the column's x in onDraw, so it shifts the icon horizontally.
         */
        var lunarOffsetY = 0f
    }

    //根据坐标点获取对应的日期
    fun getDateAt(x: Float): Calendar? {
        if (x < paddingLeft || x > viewWidth - paddingRight) return null
        // Equal-width columns: with width 700 and no padding, x = 350 gives 350 * 7 / 700 = 3.5,
        // truncated to column 3; x at the right edge gives 7, which the next check rejects.
        val dayIndex = ((x - paddingLeft) * 7 / (viewWidth - paddingLeft - paddingRight)).toInt()
        if(dayIndex <0 || dayIndex>dayCells.lastIndex) return null
        val dayCell = dayCells[dayIndex]
        if (dayCell != null) {
            // Columns outside the month only accept taps when the drawUnFocusDay field is set.
            if (!drawUnFocusDay && !dayCell.inMonth) return null
            val calendar = Calendar.getInstance()
            // Falls back to the current time when no week has been bound.
            calendar.timeInMillis = weekStartDay?.timeInMillis ?: calendar.timeInMillis
            calendar.add(Calendar.DATE, dayIndex)
            return calendar
        }
        return null
    }

    //对每天的信息初始化设置
    fun bindWeek(
        weekStartDay: Calendar,
        selectedDay: Calendar?,
        weekViewHeight: Float,
        month: Int,
        drawUnFocusDay: Boolean = false//不属于当前月的是否需要绘制
    ) {
        // Resets both indices first so a date not found in this week leaves -1 and nothing is
        // highlighted.
        this.weekViewHeight = weekViewHeight
        this.selectedDay = selectedDay?.copyCalendar()
        this.weekStartDay = weekStartDay.copyCalendar()
        todayIndex = -1
        selectedIndex = -1
        val calendar = weekStartDay.copyCalendar()
        val today = Calendar.getInstance()

        for (i in 0..6) {
            //初始化天数内容
            val cell = dayCells[i]
            // When drawUnFocusDay is true every column counts as in the month; Calendar.MONTH is 0
            // to 11, so a month of -1 only matches through that flag.
            cell.inMonth = drawUnFocusDay || calendar[Calendar.MONTH] == month

            cell.weekend = calendar[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY ||
                    calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY

            if (CalendarUtils.isSameDay(calendar, this.selectedDay)) {
                selectedIndex = i
            }

            if (CalendarUtils.isSameDay(calendar, today)) {
                todayIndex = i
            }
            val day = calendar[Calendar.DAY_OF_MONTH]
            cell.dayText = day.toString()

            //每日的图标
            cell.iconType = 0
            cell.lunarOffsetY = 0f

            //每日农历或节假日
            val dayLabel = DayLabelProvider.getLabel(calendar)
            // Days without label text get an empty label and keep iconType 0, so no holiday icon
            // is drawn for them.
            if (dayLabel == null || !dayLabel.hasText()) {
                cell.lunarText = ""
                cell.lunarColor = Color.TRANSPARENT
            } else {
                cell.lunarText = dayLabel.text
                cell.lunarColor = dayLabel.color
                // onDraw treats 2 as the badge bitmap and 1 as the mark bitmap; other values draw
                // no icon.
                cell.iconType = HolidayCache.isHoliday(calendar)
                //如果是一位数,图标偏移半个数字的宽度点选,偏移2个dp
                if(day<10){
                    // Example: if "88" measures 20 px, halfDigitWidth is 10, so a one-digit day
                    // puts the icon 5 px plus 2dp right of centre and a two-digit day 10 px plus
                    // 2dp, just past the number's right edge.
                    cell.lunarOffsetY = halfDigitWidth/2 + dotOffset
                }else{
                    //如果是两位数,图标偏移半个数字的宽度点选,偏移2个dp
                    cell.lunarOffsetY = halfDigitWidth + dotOffset
                }
            }

            //每日的标记
            dayMarks[i] = DayColors.colorOfDate(calendar)

            // Advances the working copy so the next iteration handles the following day.
            calendar.add(Calendar.DATE, 1)
        }
        if (selectedIndex != -1) {

            val range = (viewWidth - paddingLeft - paddingRight) / 7
            val left = paddingLeft + (selectedIndex + .5f) * range
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas?: return
        // Backgrounds are painted before text so the white selected numbers sit on top of them.
        if (todayIndex !=-1) {
            //绘制今天的标记 （背景色小圆点）
            todayRect.apply {
                top = selectionInset
                bottom = weekViewHeight - selectionInset / 2f
                val range = (viewWidth - paddingLeft - paddingRight) / 7
                val left = paddingLeft + (todayIndex + .5f) * range
                this.left = left - height() / 2f
                // The rect is as wide as it is tall and the corner radius is half its height, so
                // it draws a circle centred on the column. Example: height 50 px and a 5 px inset
                // give top 5 and bottom 47.5, hence a 42.5 px circle.
                right = left + height() / 2f
            }
            val radius = todayRect.height() / 2f
            selectedPaint.style = Paint.Style.FILL
            if (todayIndex == selectedIndex) {
                selectedPaint.color = selectedColor
            } else {
                selectedPaint.color = selectedColorFaded
            }
            val dayCell = dayCells[todayIndex]
            // Today's circle is skipped for a column outside the month unless such columns are
            // drawn.
            if (drawUnFocusDay || dayCell.inMonth) {
                canvas.drawRoundRect(todayRect, radius, radius, selectedPaint)
            }
        }
        //绘制选中之后
        if (selectedIndex != -1 && selectedIndex != todayIndex) {
            selectedRect.apply {
                top = selectionInset
                bottom = weekViewHeight - selectionInset / 2f
                val range = (viewWidth - paddingLeft - paddingRight) / 7
                val left = paddingLeft + (selectedIndex + .5f) * range
                this.left = left - height() / 2f
                right = left + height() / 2f
            }
            val radius = selectedRect.height() / 2f
            rangePaint.style = Paint.Style.FILL
            rangePaint.color = accentColor
            canvas.drawRoundRect(selectedRect, radius, radius, rangePaint)
        }
        //绘制文字的对应的位置
        val dotY = (weekViewHeight - selectionInset) - bottomMargin / 2f
        val dot1Y = dotY - bottomMargin / 2f
        val lunarHeight = abs(lunarPaint.ascent() - lunarPaint.descent())
        val lunarY = dot1Y - dpToPx(1f) - abs(lunarPaint.descent())
        val dayY = dot1Y - dpToPx(1f) - lunarHeight - abs(dayTextPaint.descent())
        val iconY = dayY - rowGap

        dayCells.forEachIndexed { index, dayCell ->

            if(!drawUnFocusDay && !dayCell.inMonth)return@forEachIndexed

            dayTextPaint.color = when {
                //选中的颜色
                index == selectedIndex -> Color.WHITE
                //当前月的日期 的周末和平时的颜色
                dayCell.inMonth -> if (dayCell.weekend) weekendTextColor else textColor
                else -> if (dayCell.weekend) weekendTextColorFaded else textColorFaded
            }
            // Same column centre as the circles, since (2i + 1) / 14 equals (i + 0.5) / 7; text is
            // centre-aligned, so this is the text's middle.
            val dayCellX =
                paddingLeft + (2 * index + 1f) * (viewWidth - paddingLeft - paddingRight) / 14
            canvas.drawText(dayCell.dayText, dayCellX, dayY, dayTextPaint)
            if (!dayCell.lunarText.isNullOrEmpty()) {
                lunarPaint.color = if (index == selectedIndex) Color.WHITE else dayCell.lunarColor
                // Set after the colour because setting a colour also replaces the paint's alpha;
                // out-of-month labels are drawn at 51 of 255.
                lunarPaint.alpha = if (dayCell.inMonth) 255 else 51
                canvas.drawText(dayCell.lunarText!!, dayCellX, lunarY, lunarPaint)
            }
            iconRect.apply {
                left = dayCellX + dayCell.lunarOffsetY
                top = iconY
            }

            //绘制节假日图标
            iconPaint.alpha = if (dayCell.inMonth) 255 else 51
            val holidayIcon = dayCell.iconType
            if (holidayIcon == 2 &&
                badgeBitmap != null) {
                // Bitmaps are drawn at their own pixel size, with the top-left corner at the
                // offset computed in bindWeek.
                iconRect.right = iconRect.left + badgeBitmap!!.width
                iconRect.bottom = iconRect.top + badgeBitmap!!.height
                canvas.drawBitmap(badgeBitmap!!, null, iconRect, iconPaint)
            } else if (holidayIcon == 1 &&
                markBitmap != null) {
                iconRect.right = iconRect.left + markBitmap!!.width
                iconRect.bottom = iconRect.top + markBitmap!!.height
                canvas.drawBitmap(markBitmap!!, null, iconRect, iconPaint)
            }

            //绘制日期标记
            var coreX = dayCellX
            val dayMarkType = dayMarks[index]
            if (dayMarkType > 0) {
                // Example: a mark of 5 has both bits, giving two dots; 4 gives one event dot; 2
                // has neither bit and draws nothing.
                val dayReminder = if ((dayMarkType and 1) > 0) true else false
                val dayEvent = if ((dayMarkType and 4) > 0) true else false
                val dotsNum = if (dayEvent) {
                    if (dayReminder) 2 else 1
                } else {
                    if (dayReminder) 1 else 0
                }
                //两个圆点时整体左移，使其居中
                if (dotsNum > 0) {
                    // With two dots the reminder sits 3.5dp left of centre and the event 7dp
                    // further right, so the pair is centred on the column.
                    if (dotsNum != 1) coreX -= dpToPx(3.5f)
                    if (dayReminder) {
                        dotPaint.color =
                            if (selectedIndex == index) Color.WHITE else DayColors.colorForType(1)
                        canvas.drawCircle(coreX, dotY + dpToPx(1f), dotRadius, dotPaint)
                        coreX += dpToPx(7f)
                    }
                    if (dayEvent) {
                        dotPaint.color =
                            if (selectedIndex == index) Color.WHITE else DayColors.colorForType(4)
                        canvas.drawCircle(coreX, dotY + dpToPx(1f), dotRadius, dotPaint)
                    }
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Takes the offered width whatever the measure mode, and a fixed height of weekViewHeight.
        setMeasuredDimension(width, weekViewHeight.toInt())
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // All column maths uses this width; before the first layout it is 0.
        viewWidth = w.toFloat()
        if (selectedIndex != -1) {
            val range = (viewWidth - paddingLeft - paddingRight) / 7
            val left = paddingLeft + (selectedIndex + .5f) * range
        }
    }

    /**
     * onDraw reads the flag, but no redraw is triggered here.
     */
    fun setDrawUnFocusDay(drawUnFocusDay: Boolean) {
        this.drawUnFocusDay = drawUnFocusDay
    }

    /**
     * Rescans the bound week for the new date without recomputing cells; with no week bound, or no
     * match, selectedIndex stays -1 and nothing is highlighted.
     */
    fun setSelectedDay(calendar: Calendar?) {
        selectedDay = calendar?.copyCalendar()
        selectedIndex = -1
        if (weekStartDay != null) {
            val tempCalendar = weekStartDay!!.copyCalendar()
            for (i in 0..6) {
                if (CalendarUtils.isSameDay(tempCalendar, selectedDay)) {
                    selectedIndex = i
                }
                tempCalendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
        invalidate()
    }

    /**
     * Nullable receiver: a null paint is left untouched. Default centre alignment is what lets
     * onDraw pass column centres as text x.
     */
    private fun Paint?.applyTextStyle(
        textSize: Float,
        color: Int,
        isFakeBold: Boolean = false,
        antiAlias: Boolean = true,
        style: Paint.Style = Paint.Style.STROKE,
        align: Paint.Align = Paint.Align.CENTER,
        typeface: Typeface? = null
    ) {
        this?.apply {
            isFakeBoldText = isFakeBold
            isAntiAlias = antiAlias
            this.textSize = textSize
            this.color = color
            this.style = style
            this.textAlign = align
            // A null typeface keeps the paint's current one.
            typeface?.let { this.typeface = it }
        }
    }

    fun updateWeek(
        weekStartDay: Calendar, selectedDay: Calendar?, invalidate: Boolean = true,
        onlyCurrentMonth: Boolean = true
    ) {
        // Passes month -1, so whether cells count as in the month depends only on
        // onlyCurrentMonth, which is forwarded as drawUnFocusDay.
        bindWeek(
            weekStartDay = weekStartDay,
            selectedDay = selectedDay,
            weekViewHeight = ResourceUtils.getDimension2(R.dimen.calendar_simple_week_view_height),
            month = -1,
            drawUnFocusDay = onlyCurrentMonth
        )
        if (invalidate) invalidate()
    }

    /**
     * Computed once when the class is first used, from resources and dp conversion, and shared by
     * all instances.
     */
    companion object {
        @Deprecated("")
        private val defaultWeekViewHeight = ResourceUtils.getDimension2(R.dimen.calendar_simple_week_view_height)

        @Deprecated("")
        private val rowGap = dpToPx(16f)

        @Deprecated("")
        private val smallTextSize = dpToPx(10f)

        @Deprecated("")
        private val dotOffset = dpToPx(2f)

        @Deprecated("")
        private val selectionInset = dpToPx(5f)

        @Deprecated("")
        private val bottomMargin = dpToPx(5f)
    }
}
